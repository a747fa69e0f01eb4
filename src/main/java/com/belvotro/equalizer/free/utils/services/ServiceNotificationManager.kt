/*
 * Builds and reposts the ongoing low-priority notification for an equalizer service, and turns
 * taps on its buttons into calls on a ControlListener. buildNotification fills a collapsed and an
 * expanded RemoteViews layout from the enabled flag and the current Volume. It then attaches
 * broadcast PendingIntents whose actions match the IntentFilter that init registers for the inner
 * NotificationReceiver, which passes each action on to the listener. updateNotification rebuilds
 * the notification and posts it under id 1001, keeping posts at least throttleIntervalMs apart
 * through lastUpdateTime. createNotificationChannel should run before the first post, and
 * unregisterReceiver ends the registration made at construction.
 */
package com.belvotro.equalizer.free.utils.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.belvotro.equalizer.free.R
import com.belvotro.equalizer.free.ui.flow.base.activities.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import media.Volume
import logging.Loggable
import logging.Logger

/**
 * The receiver is registered as soon as an instance is constructed, so each instance needs a later
 * unregisterReceiver call or it keeps receiving the four actions.
 */
class ServiceNotificationManager(
    private val context: Context,
    private val controlListener: ControlListener,
    override val logger: Logger
) : Loggable {

    /**
     * Callbacks come from NotificationReceiver.onReceive. The receiver is registered without a
     * handler, so they run on the main thread. For onVolumeSet, volumeLevel is a preset percent
     * (60, 125, 150 or 200, or 100 when the extra is missing), and buttonId is the tapped button's
     * layout id, or -1.
     */
    interface ControlListener {
        fun onToggle()
        fun onVolumeIncrease()
        fun onVolumeDecrease()
        fun onVolumeSet(volumeLevel: Int, buttonId: Int)
    }

    /**
     * Epoch milliseconds of the last successful post. Because it starts at 0, the first
     * updateNotification call is never throttled: the gap is then the whole current time.
     */
    private var lastUpdateTime = 0L
    private val receiver = NotificationReceiver()
    /**
     * The smallest wanted gap between posts. updateNotification delays by this full amount when a
     * call comes sooner.
     */
    private val throttleIntervalMs = 200L

    init {
        val filter = IntentFilter().apply {
            addAction("com.belvotro.equalizer.free.TOGGLE_EQUALIZER")
            addAction("com.belvotro.equalizer.free.VOLUME_DECREASE")
            addAction("com.belvotro.equalizer.free.VOLUME_INCREASE")
            addAction("com.belvotro.equalizer.free.VOLUME_SET")
        }
        // These four action strings must match, character for character, those in
        // bindClickIntents, bindVolumeButton and NotificationReceiver. Otherwise taps are dropped
        // without any error.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered, as on a second call, throws
            // IllegalArgumentException; the catch logs it instead of passing it to the caller.
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            logError(e) { "Error unregistering receiver in notification manager" }
        }
    }

    /**
     * Each call builds fresh RemoteViews and a new Notification, with nothing cached between
     * calls. When disabled, the text switches to the disabled string, the toggle shows the
     * disabled icon, the volume controls are turned off and recoloured, and no preset is
     * highlighted.
     */
    fun buildNotification(equalizerEnabled: Boolean, currentVolumeLevel: Volume): Notification {
        val mainIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent across
        // rebuilds. CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
        // stacking a new one.
        val mainPendingIntent = PendingIntent.getActivity(
            context,
            0,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val collapsedView = RemoteViews(context.packageName, R.layout.notification_collapsed)
        val expandedView = RemoteViews(context.packageName, R.layout.notification_expanded)

        val volumeText = if (equalizerEnabled) {
            // Example: a Volume whose getPercent() is 150 fills the notification_current_volume
            // format with 150.
            context.getString(R.string.notification_current_volume, currentVolumeLevel.getPercent())
        } else {
            context.getString(R.string.notification_volume_disabled)
        }
        collapsedView.setTextViewText(R.id.volume_tv, volumeText)
        expandedView.setTextViewText(R.id.volume_tv, volumeText)

        val toggleIcon = if (equalizerEnabled) R.drawable.ic_toggle_enabled else R.drawable.ic_toggle_disabled
        collapsedView.setImageViewResource(R.id.equalizer_toggle_btn, toggleIcon)
        expandedView.setImageViewResource(R.id.equalizer_toggle_btn, toggleIcon)

        // The toggle always gets the default background, unlike the preset buttons, whose
        // background depends on the current volume.
        collapsedView.setInt(
            R.id.equalizer_toggle_btn,
            "setBackgroundResource",
            R.drawable.bg_notification_btn_default
        )
        expandedView.setInt(
            R.id.equalizer_toggle_btn,
            "setBackgroundResource",
            R.drawable.bg_notification_btn_default
        )

        // Управляем доступностью
        setButtonsEnabled(collapsedView, equalizerEnabled)
        setButtonsEnabled(expandedView, equalizerEnabled)

        // Preset backgrounds and preset click intents go only to the expanded view. The collapsed
        // view gets only the decrease, increase and toggle handlers.
        applyButtonBackgrounds(expandedView, equalizerEnabled, currentVolumeLevel)
        bindClickIntents(collapsedView, expandedView)

        // The channel id must match the one in createNotificationChannel. setOnlyAlertOnce keeps
        // the frequent reposts from updateNotification from alerting the user again.
        return NotificationCompat.Builder(context, "equalizer_service_channel")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)
            .setContentIntent(mainPendingIntent)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .build()
    }

    /**
     * If a channel with this id already exists, creating it again leaves its importance as it was,
     * so a change to IMPORTANCE_LOW here does not reach existing installs.
     */
    fun createNotificationChannel() {
        val name = context.getString(R.string.equalizer_service_channel_name)
        val description = context.getString(R.string.equalizer_service_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW

        val channel = NotificationChannel(
            "equalizer_service_channel",
            name,
            importance
        ).apply {
            this.description = description
            setShowBadge(false)
        }

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // If getSystemService returns null, no channel is created and no error is raised.
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * At most one preset is highlighted, because the preset volumes are distinct and the current
     * percent can equal only one of them.
     */
    private fun applyButtonBackgrounds(
        expandedView: RemoteViews,
        equalizerEnabled: Boolean,
        currentVolumeLevel: Volume
    ) {
        expandedView.setInt(
            R.id.volume_60_btn,
            "setBackgroundResource",
            VolumePreset.VOLUME_60.resolveBackground(equalizerEnabled, currentVolumeLevel)
        )
        expandedView.setInt(
            R.id.volume_125_btn,
            "setBackgroundResource",
            VolumePreset.VOLUME_125.resolveBackground(equalizerEnabled, currentVolumeLevel)
        )
        expandedView.setInt(
            R.id.volume_150_btn,
            "setBackgroundResource",
            VolumePreset.VOLUME_150.resolveBackground(equalizerEnabled, currentVolumeLevel)
        )
        // The max button is tied to the 200 percent preset.
        expandedView.setInt(
            R.id.volume_max_btn,
            "setBackgroundResource",
            VolumePreset.VOLUME_200.resolveBackground(equalizerEnabled, currentVolumeLevel)
        )
    }

    /**
     * The enabled flag and the text colours follow the same boolean. The toggle button is never
     * disabled here, so the user can always switch the equalizer back on.
     */
    private fun setButtonsEnabled(
        remoteViews: RemoteViews,
        enabled: Boolean,
    ) {
        remoteViews.setBoolean(R.id.volume_dec_btn, "setEnabled", enabled)
        remoteViews.setBoolean(R.id.volume_inc_btn, "setEnabled", enabled)

        // If an exception is thrown while these actions are recorded, it is logged, and the
        // actions set before it stay on the view, so the layout can be left partly updated.
        try {
            remoteViews.setBoolean(R.id.volume_60_btn, "setEnabled", enabled)
            remoteViews.setBoolean(R.id.volume_125_btn, "setEnabled", enabled)
            remoteViews.setBoolean(R.id.volume_150_btn, "setEnabled", enabled)
            remoteViews.setBoolean(R.id.volume_max_btn, "setEnabled", enabled)

            // Change text colors
            val textColor = if (enabled) {
                context.getColor(R.color.white)
            } else {
                context.getColor(R.color.disabled_text_color)
            }
            remoteViews.setTextColor(R.id.volume_tv, textColor)
            remoteViews.setTextColor(R.id.volume_60_btn, textColor)
            remoteViews.setTextColor(R.id.volume_125_btn, textColor)
            remoteViews.setTextColor(R.id.volume_150_btn, textColor)
            remoteViews.setTextColor(R.id.volume_max_btn, textColor)
        } catch (e: Exception) {
            logError(e) { "Issue in notification layout" }
        }
    }

    private fun bindClickIntents(collapsedView: RemoteViews, expandedView: RemoteViews) {
        // Setting the package limits delivery of this broadcast to this app.
        val volumeDecIntent = Intent("com.belvotro.equalizer.free.VOLUME_DECREASE").apply {
            `package` = context.packageName
        }
        val volumeDecPendingIntent = PendingIntent.getBroadcast(
            context,
            1,
            volumeDecIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        collapsedView.setOnClickPendingIntent(R.id.volume_dec_btn, volumeDecPendingIntent)
        expandedView.setOnClickPendingIntent(R.id.volume_dec_btn, volumeDecPendingIntent)

        val volumeIncIntent = Intent("com.belvotro.equalizer.free.VOLUME_INCREASE").apply {
            `package` = context.packageName
        }
        val volumeIncPendingIntent = PendingIntent.getBroadcast(
            context,
            2,
            volumeIncIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        collapsedView.setOnClickPendingIntent(R.id.volume_inc_btn, volumeIncPendingIntent)
        expandedView.setOnClickPendingIntent(R.id.volume_inc_btn, volumeIncPendingIntent)

        val toggleIntent = Intent("com.belvotro.equalizer.free.TOGGLE_EQUALIZER").apply {
            `package` = context.packageName
        }
        val togglePendingIntent = PendingIntent.getBroadcast(
            context,
            3,
            toggleIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        collapsedView.setOnClickPendingIntent(R.id.equalizer_toggle_btn, togglePendingIntent)
        expandedView.setOnClickPendingIntent(R.id.equalizer_toggle_btn, togglePendingIntent)

        // Request codes 4 to 7 keep the four VOLUME_SET PendingIntents apart. The system treats
        // intents that differ only in extras as the same, so with FLAG_UPDATE_CURRENT a shared
        // code would make every preset button send the last level bound, 200.
        bindVolumeButton(expandedView, R.id.volume_60_btn, VolumePreset.VOLUME_60.volume, 4)
        bindVolumeButton(expandedView, R.id.volume_125_btn, VolumePreset.VOLUME_125.volume, 5)
        bindVolumeButton(expandedView, R.id.volume_150_btn, VolumePreset.VOLUME_150.volume, 6)
        bindVolumeButton(expandedView, R.id.volume_max_btn, VolumePreset.VOLUME_200.volume, 7)
    }

    private fun bindVolumeButton(
        expandedView: RemoteViews,
        buttonId: Int,
        volumeLevel: Int,
        requestCode: Int
    ) {
        // Carries both the target percent and the button's layout id, which the receiver hands to
        // onVolumeSet unchanged.
        val intent = Intent("com.belvotro.equalizer.free.VOLUME_SET").apply {
            `package` = context.packageName
            putExtra("com.belvotro.equalizer.free.EXTRA_VOLUME_LEVEL", volumeLevel)
            putExtra("buttonId", buttonId)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        expandedView.setOnClickPendingIntent(buttonId, pendingIntent)
    }

    /**
     * Suspends while throttled, so it must be called from a coroutine. A failure to build or post
     * is logged and swallowed; lastUpdateTime then stays unchanged, so the failed call does not
     * throttle the next one.
     */
    suspend fun updateNotification(
        equalizerEnabled: Boolean,
        currentVolumeLevel: Volume
    ) {
        try {
            val currentTime = System.currentTimeMillis()
            val timeSinceLastUpdate = currentTime - lastUpdateTime
            // Too soon after the previous update: wait before posting again
            if (timeSinceLastUpdate < throttleIntervalMs) {
                logMessage {
                    "Notification update throttled (${timeSinceLastUpdate}ms since last update)"
                }
                // This waits the full interval, not just the time remaining. Example: with the
                // last post at t=1000 and this call at t=1050, the gap of 50 is below 200, so it
                // posts at about t=1250. lastUpdateTime then takes the post time, t=1250.
                delay(throttleIntervalMs)
            }

            // Every post reuses id 1001, so each post replaces the notification already shown
            // instead of adding another.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification =
                buildNotification(
                    equalizerEnabled,
                    currentVolumeLevel
                )
            notificationManager.notify(1001, notification)
            // Set after notify, so the next gap counts from when this post finished, not from when
            // the call began.
            lastUpdateTime = System.currentTimeMillis()

            logMessage {
                // presetName is null when the percent matches no preset; for example, a percent of
                // 100 logs "Preset: null".
                val presetName = VolumePreset.entries.firstOrNull {
                    it.volume == currentVolumeLevel.getPercent()
                }
                "Notification updated - Volume: $currentVolumeLevel, Preset: $presetName, Enabled: $equalizerEnabled"
            }

        } catch (e: Exception) {
            // A cancelled caller stays cancelled.
            if (e is CancellationException) throw e
            logError(e) { "Error updating notification" }
        }
    }

    /**
     * Declared inner so it can reach controlListener. Any action outside the four is ignored by
     * the when.
     */
    private inner class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives a null action, which matches no branch, so no listener method is
            // called.
            when (intent?.action) {
                "com.belvotro.equalizer.free.TOGGLE_EQUALIZER" -> controlListener.onToggle()
                "com.belvotro.equalizer.free.VOLUME_DECREASE" -> controlListener.onVolumeDecrease()
                "com.belvotro.equalizer.free.VOLUME_INCREASE" -> controlListener.onVolumeIncrease()
                "com.belvotro.equalizer.free.VOLUME_SET" -> {
                    // Falls back to 100 when the extra is missing; that value matches no preset,
                    // so nothing gets highlighted for it.
                    val volumeLevel = intent.getIntExtra(
                        "com.belvotro.equalizer.free.EXTRA_VOLUME_LEVEL",
                        100
                    )
                    val buttonId = intent.getIntExtra("buttonId", -1)
                    controlListener.onVolumeSet(volumeLevel, buttonId)
                }
            }
        }
    }

    /**
     * Percent values for the four preset buttons. The same volume field feeds both the click extra
     * and the highlight check, so editing an entry changes both.
     */
    private enum class VolumePreset(val volume: Int) {
        VOLUME_60(60),
        VOLUME_125(125),
        VOLUME_150(150),
        VOLUME_200(200);

        fun resolveBackground(
            isEnabled: Boolean,
            currentVolumeLevel: Volume
        ): Int = when {
            // Example: when enabled with getPercent() of 60, VOLUME_60 gets the selected
            // background and the other three the plain one. When disabled, all four get the plain
            // background whatever the volume.
            isEnabled && currentVolumeLevel.getPercent() == volume -> R.drawable.bg_notification_btn_selected
            else -> R.drawable.bg_notification_btn
        }
    }
}
