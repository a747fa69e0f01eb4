/*
 * Runs a foreground service that attaches equalizer effects to global audio session 0 and turns
 * them on or off based on what a chosen target app is doing. onCreate posts the notification and
 * calls initializeService. That reads the target package, stops the service if there is none, and
 * otherwise starts five collectors in one main-thread scope. Playback and other-app flows drive
 * enableEffects and disableEffects, and a delayed job covers short pauses. Target changes or the
 * target closing lead to releaseAndStop. Notification buttons come back through
 * NotificationControls to change volume or flip the stored equalizer setting, and a combined
 * settings flow keeps the notification current.
 */
package com.belvotro.equalizer.free.utils.services

import android.content.Intent
import android.os.IBinder
import app.valrevik.AnalyticsEvent
import app.valrevik.ValreVik
import base.BaseService
import com.elrorel.equalizer.utils.EqualizerManager
import equalizer.SaveSelectedPresetIdUseCase
import equalizer.ObserveSystemVolumeUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import logging.Loggable
import logging.Logger
import media.MediaInfo
import media.Volume
import repository.MediaRepository
import repository.SystemRepository
import repository.SystemVolumeRepository

class EqualizerForegroundService : BaseService(), Loggable {
    @Inject
    lateinit var systemRepository: SystemRepository

    @Inject
    lateinit var mediaRepository: MediaRepository

    @Inject
    lateinit var volumeRepository: SystemVolumeRepository

    @Inject
    lateinit var equalizerManager: EqualizerManager

    @Inject
    lateinit var observeSystemVolumeUseCase: ObserveSystemVolumeUseCase

    @Inject
    override lateinit var logger: Logger

    @Inject
    lateinit var saveSelectedPresetIdUseCase: SaveSelectedPresetIdUseCase

    /**
     * Package name of the app whose playback turns effects on. initializeService sets it,
     * observeTargetAppChanges replaces it, and observePlaybackState compares every media update
     * against it.
     */
    private var targetPackage: String? = null
    /**
     * Guards initializeService against a second run. The flag is set inside the launched
     * coroutine, but Main.immediate runs that coroutine at once when called on the main thread, so
     * it is already true when initializeService returns to onCreate.
     */
    private var isInitialized = false
    /**
     * SupervisorJob keeps one failing collector from cancelling the others, and the main
     * dispatcher makes every coroutine here resume on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * True only while this service has switched effects on. observePlaybackState uses it to choose
     * between enabling and scheduling a disable. disableEffects, releaseAllEffects and onDestroy
     * reset it.
     */
    private val effectsEnabledState = MutableStateFlow(false)
    private val effectsEnabled = effectsEnabledState.asStateFlow()
    /**
     * Volume shown in the notification. It stays at zero until the combined settings flow first
     * emits, and setVolume overwrites it from a percent.
     */
    private val volumeState = MutableStateFlow(Volume(0f, 0f))
    private val volumeStateFlow = volumeState.asStateFlow()
    /**
     * Pending delayed disable from observePlaybackState. Every media update and every other-app
     * signal cancels it, so a stale disable cannot fire after playback resumes.
     */
    private var disableEffectsJob: Job? = null
    private lateinit var notificationManager: ServiceNotificationManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        logDebug { CREATED_MESSAGE }

        notificationManager = ServiceNotificationManager(
            context = this,
            controlListener = NotificationControls(),
            logger = logger,
        )
        notificationManager.createNotificationChannel()
        // The notification goes up straight away with effects off and zero volume, before any flow
        // has produced real values.
        startForeground(1001, notificationManager.buildNotification(effectsEnabled.value, volumeStateFlow.value))
        initializeService()
    }

    override fun onDestroy() {
        super.onDestroy()
        logDebug { DESTROYED_MESSAGE }
        isInitialized = false
        effectsEnabledState.value = false
        disableEffectsJob?.cancel()
        // Cancelling the scope stops every collector and any pending volume or toggle work before
        // the effects are released, so nothing can switch them back on afterwards.
        scope.cancel()
        releaseAllEffects()
        notificationManager.unregisterReceiver()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug { startCommandMessage(this) }
        // START_STICKY lets the system recreate the service after it is killed. Setup runs here
        // only if the flag is still false.
        if (!isInitialized) initializeService()
        return START_STICKY
    }

    private fun initializeService() {
        if (isInitialized) {
            logDebug { ALREADY_INITIALIZED_MESSAGE }
            return
        }

        // An exception from the target lookup or from starting the collectors is caught below,
        // which releases effects and stops the service. A missing target stops the service before
        // session 0 is added.
        scope.launch {
            isInitialized = true
            try {
                targetPackage = systemRepository.getTargetApp()?.packageName
                if (targetPackage == null) {
                    logInfo { NO_TARGET_PACKAGE_MESSAGE }
                    stopSelf()
                    return@launch
                }
                logInfo { "Service initialized for: $targetPackage" }

                // Session 0 is the global output session, so effects apply to all audio rather
                // than to one player's session. A failure here is only logged, and the observers
                // still start.
                setupGlobalAudioSession()

                observeTargetAppChanges()
                observePlaybackState()
                observePlayingAppIsChanged()
                observeEqualizerStateChanges()
                observeEqualizerSettings()
            } catch (e: Exception) {
                logError(e) { ERROR_INITIALIZING_MESSAGE }
                releaseAllEffects()
                stopSelf()
            }
        }
    }

    private suspend fun setupGlobalAudioSession() {
        try {
            logInfo { SETUP_START_MESSAGE }
            equalizerManager.addAudioSession(
                audioSessionId = 0,
                packageName = "global",
            )
            logInfo { SESSION_ADDED_MESSAGE }
        } catch (e: Exception) {
            logError(e) { SESSION_ERROR_MESSAGE }
        }
    }

    private fun observeEqualizerSettings() {
        scope.launch {
            // combine first emits once all three flows have produced a value, then on any change.
            // The enabled value is discarded, so that flow only acts as a trigger, and the
            // notification's on state comes from settings.equalizerEnabled.
            combine(
                equalizerManager.observeEnabled().distinctUntilChanged(),
                observeSystemVolumeUseCase.observe(),
                equalizerManager
                    .observeSettings()
                    .distinctUntilChanged(),
            ) { enabled, volume, settings ->
                Triple(enabled, volume, settings)
            }.collect { (_, volumeFloat, settings) ->
                volumeState.value = Volume(volumeFloat, settings, true)
                notificationManager.updateNotification(settings.equalizerEnabled, volumeStateFlow.value)
            }
        }
    }

    private fun observeEqualizerStateChanges() {
        scope.launch {
            // Only logs changes of effectsEnabled and does not affect behaviour.
            effectsEnabled.collect { isEnabled ->
                logDebug { "Equalizer state changed: isEnabled=$isEnabled" }
            }
        }
    }

    private fun observePlaybackState() {
        scope.launch {
            mediaRepository.mediaInfoFlow.collect { mediaInfo: MediaInfo ->
                logInfo { "New playback state - canceling disableEffectsJob" }
                // Each media update first drops any pending delayed disable, so a pause followed
                // quickly by resumed playback leaves effects on.
                disableEffectsJob?.cancel()
                disableEffectsJob = null

                val target = targetPackage
                logDebug {
                    "Playback state: pkg=${mediaInfo.packageName}, playing=${mediaInfo.isPlaying}, target=$target, effectsEnabled=${effectsEnabled.value}"
                }

                val isTargetAppPlaying = (mediaInfo.packageName == target && mediaInfo.isPlaying)

                // Branches are tried in order. With target "a": a non-empty package "b" disables
                // at once; an empty package that is not playing stops the service; "a" playing
                // while effects are off enables them; anything else that is not "a" playing, while
                // effects are on, schedules a disable. If "a" plays and effects are already on,
                // nothing happens.
                when {
                    mediaInfo.packageName.isNotEmpty() && target != null && mediaInfo.packageName != target -> {
                        logInfo { "Different app playing (${mediaInfo.packageName}), disabling effects" }
                        disableEffects()
                    }

                    target != null && mediaInfo.packageName.isEmpty() && !mediaInfo.isPlaying -> {
                        logInfo { "Target app closed, stopping service" }
                        releaseAndStop()
                    }

                    isTargetAppPlaying && !effectsEnabled.value -> {
                        logInfo { "Target app started playing - enabling effects" }
                        enableEffects()
                    }

                    !isTargetAppPlaying && effectsEnabled.value -> {
                        logInfo { "Target app stopped/paused - scheduling effects disable in $DISABLE_EFFECTS_DELAY" }
                        disableEffectsJob?.cancel()
                        // The job runs in the service scope rather than the collector, so the next
                        // media update can cancel it before its delay ends.
                        disableEffectsJob = scope.launch {
                            delay(DISABLE_EFFECTS_DELAY)
                            disableEffects()
                        }
                    }
                }
            }
        }
    }

    private fun observePlayingAppIsChanged() {
        scope.launch {
            mediaRepository.hasOtherPlayingFlow.collectLatest { isPlaying ->
                if (!isPlaying) return@collectLatest
                // collectLatest abandons unfinished handling of an older value when a new one
                // arrives. False values are ignored, so effects are re-enabled only by a later
                // playback update for the target.
                logInfo { "Another app is playing - disabling effects" }
                disableEffects()
                disableEffectsJob?.cancel()
                disableEffectsJob = null
            }
        }
    }

    private fun observeTargetAppChanges() {
        scope.launch {
            systemRepository.getTargetAppFlow().collect { target ->
                val newTarget = target?.packageName
                // Re-emitting the current target does nothing. A cleared target releases the
                // effects and stops the service. A new package just becomes the one playback is
                // matched against, and the current effect state is left as is.
                if (newTarget != targetPackage) {
                    logInfo { "Target changed: $targetPackage -> $newTarget" }
                    when (newTarget) {
                        null -> {
                            logInfo { "Target cleared, stopping service" }
                            releaseAndStop()
                        }

                        else -> {
                            targetPackage = newTarget
                            logInfo { "Target set to: $newTarget" }
                        }
                    }
                }
            }
        }
    }

    /**
     * The stored settings are reapplied before switching on. effectsEnabledState changes only if
     * every call succeeds, so after an exception the next target playback update can try again.
     */
    private suspend fun enableEffects() {
        try {
            val settings = equalizerManager.getSettings()
            equalizerManager.applySettings(settings, false)
            equalizerManager.setEnabled(true)
            effectsEnabledState.value = true
            logInfo { ENABLED_MESSAGE }
        } catch (e: Exception) {
            logError(e) { ENABLE_ERROR_MESSAGE }
        }
    }

    /**
     * If setEnabled throws, effectsEnabledState keeps its previous value.
     */
    private suspend fun disableEffects() {
        try {
            equalizerManager.setEnabled(false)
            effectsEnabledState.value = false
            logInfo { DISABLED_MESSAGE }
        } catch (e: Exception) {
            logError(e) { DISABLE_ERROR_MESSAGE }
        }
    }

    private fun toggleEqualizer() {
        scope.launch {
            val settings = equalizerManager.getSettings()
            // The event follows the setting being toggled: on counts as a disable.
            ValreVik.logEvent(if (settings.equalizerEnabled) AnalyticsEvent.NOTIFICATION_DISABLE_CLICK.eventValue else AnalyticsEvent.NOTIFICATION_ENABLE_CLICK.eventValue)
            // Works from the stored settings, not effectsEnabledState. Turning on only sets
            // equalizerEnabled, while turning off also clears the saved preset id before applying.
            if (!settings.equalizerEnabled) {
                val newSettings = settings.copy(equalizerEnabled = true)
                equalizerManager.applySettings(newSettings, true)
            } else {
                saveSelectedPresetIdUseCase(null)
                val newSettings = settings.copy(equalizerEnabled = false)
                equalizerManager.applySettings(newSettings, true)
            }
        }
    }

    private fun releaseAndStop() {
        releaseAllEffects()
        stopSelf()
    }

    /**
     * Synchronous, and any failure is caught and logged. On failure, effectsEnabledState is left
     * unchanged.
     */
    private fun releaseAllEffects() {
        try {
            equalizerManager.releaseAll()
            effectsEnabledState.value = false
            logDebug { RELEASED_MESSAGE }
        } catch (e: Exception) {
            logError(e) { RELEASE_ERROR_MESSAGE }
        }
    }

    /**
     * Adds a signed step to the current percent, for example 47 plus 3 gives 50. No clamping
     * happens here before the value reaches setVolume.
     */
    private fun adjustVolumeBy(percent: Int) {
        val newVolume = volumeStateFlow.value.getPercent() + percent
        setVolume(newVolume)
    }

    /**
     * The Volume built from the percent supplies both parts. systemVolume goes to the system
     * volume, and boostVolume drives the loudness enhancer, which is enabled only when boost is
     * above zero. The state is written synchronously, so a quick second tap steps from the new
     * percent even before the launched work runs.
     */
    private fun setVolume(newVolume: Int) {
        volumeState.value = Volume(newVolume)

        val systemVolume = volumeStateFlow.value.systemVolume
        val boostVolume = volumeStateFlow.value.boostVolume

        scope.launch {
            volumeRepository.setVolume(systemVolume)

            val currentSettings = equalizerManager.getSettings()

            val targetSettings = currentSettings.copy(
                loudnessEnhancerEnabled = boostVolume > 0,
                loudnessEnhancerValue = boostVolume,
            )

            equalizerManager.applySettings(targetSettings, true)
        }

        logDebug { volumeMessage(systemVolume, boostVolume) }
    }

    /**
     * Maps notification button callbacks onto the service's volume and toggle methods, and logs
     * one analytics event per volume action.
     */
    private inner class NotificationControls : ServiceNotificationManager.ControlListener {
        // Distance to the next multiple of 10 in the given direction, or a full step when already on one
        private fun computeVolumeStep(increase: Boolean): Int {
            // At 47 percent rem is 7, so an increase steps 3 to 50 and a decrease steps 7 to 40.
            // At 50, either direction moves a full 10.
            val rem = volumeStateFlow.value.getPercent() % 10
            if (rem == 0) return 10
            return if (increase) 10 - rem else rem
        }

        override fun onVolumeIncrease() {
            adjustVolumeBy(computeVolumeStep(increase = true))
            ValreVik.logEvent(AnalyticsEvent.NOTIFICATION_VOLUME_CLICK.eventValue)
        }

        override fun onVolumeDecrease() {
            adjustVolumeBy(-computeVolumeStep(increase = false))
            ValreVik.logEvent(AnalyticsEvent.NOTIFICATION_VOLUME_CLICK.eventValue)
        }

        override fun onToggle() {
            toggleEqualizer()
        }

        override fun onVolumeSet(volumeLevel: Int, buttonId: Int) {
            // volumeLevel is used as the percent directly, and buttonId is ignored.
            setVolume(volumeLevel)
            ValreVik.logEvent(AnalyticsEvent.NOTIFICATION_VOLUME_CLICK.eventValue)
        }
    }

    companion object {
        private const val CREATED_MESSAGE = "Service created"
        private const val DESTROYED_MESSAGE = "Service destroyed"
        /**
         * Milliseconds passed to delay before a paused target's effects are switched off.
         */
        private const val DISABLE_EFFECTS_DELAY = 1000L
        private fun startCommandMessage(service: EqualizerForegroundService) =
            "onStartCommand called (isInitialized=${service.isInitialized})"

        private const val ALREADY_INITIALIZED_MESSAGE = "Service already initialized, skipping"
        private const val NO_TARGET_PACKAGE_MESSAGE = "No target package - stopping service"
        private const val ERROR_INITIALIZING_MESSAGE = "Error initializing service"
        private const val SETUP_START_MESSAGE = "Setting up global audio session (0)"
        private const val SESSION_ADDED_MESSAGE = "Global audio session added successfully"
        private const val SESSION_ERROR_MESSAGE = "Error setting up global audio session"
        private const val ENABLED_MESSAGE = "✅ Audio effects enabled"
        private const val ENABLE_ERROR_MESSAGE = "Error enabling effects"
        private const val DISABLED_MESSAGE = "Audio effects disabled"
        private const val DISABLE_ERROR_MESSAGE = "Error disabling effects"
        private const val RELEASED_MESSAGE = "Released all audio effects"
        private const val RELEASE_ERROR_MESSAGE = "Error releasing audio effects"
        private fun volumeMessage(systemVolume: Float, boostVolume: Float) =
            "System volume: $systemVolume, Boost volume: $boostVolume"
    }
}
