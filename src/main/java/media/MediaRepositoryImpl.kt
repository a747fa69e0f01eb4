/*
 * Tracks one target app's media session through the platform MediaSessionManager and publishes its
 * playback flag, track snapshot and whether another app is playing as StateFlows. startMonitoring
 * reads the target package from SystemRepository, registers an active-sessions listener and runs
 * an initial check. Every session change goes through handleActiveSessionsChanged, which picks the
 * target controller, recomputes the flows and attaches a MediaController.Callback whose events
 * rebuild the snapshot through updateMediaInfo. setPermissionGranted(true) must come first,
 * because monitoring and all transport commands return early while hasPermission is false;
 * stopMonitoring detaches everything and resets all state.
 */
package media

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.SystemClock
import android.service.notification.NotificationListenerService
import com.belvotro.equalizer.free.utils.services.MediaNotificationListenerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import media.datasource.PlayerAppDataSource
import repository.MediaRepository
import repository.SystemRepository
import logging.Loggable
import logging.Logger

class MediaRepositoryImpl(
    private val context: Context,
    private val playerDataSource: PlayerAppDataSource,
    private val systemRepository: SystemRepository,
    override val logger: Logger,
) : MediaRepository, Loggable {

    /**
     * Resolved on first use, so building the repository does not touch the system service.
     */
    private val sessionManagerLazy = lazy { context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager }

    /**
     * Kept so that stopMonitoring can remove the same listener instance that was added.
     */
    private var sessionsListener: MediaSessionManager.OnActiveSessionsChangedListener? = null
    /**
     * playbackCallback and controller form a pair: both are set only after a successful
     * registration and are cleared together in unregisterPlaybackCallback.
     */
    private var playbackCallback: MediaController.Callback? = null
    private var controller: MediaController? = null
    /**
     * Set by startMonitoring and cleared by stopMonitoring or a failed start;
     * handleActiveSessionsChanged does nothing while it is null.
     */
    private var targetPackage: String? = null
    /**
     * Written only by setPermissionGranted.
     */
    private var hasPermission = false

    /**
     * SupervisorJob keeps one failing launched job from cancelling the others, and Main.immediate
     * runs a launched block at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Makes startMonitoring and stopMonitoring no-ops when called twice in a row.
     */
    private val isMonitoring = MutableStateFlow(false)

    /**
     * True only while the target session exists and reports STATE_PLAYING. It is written by
     * session changes, by the playback callback and by updateMediaInfo when updateIsPlaying is
     * set.
     */
    private val isPlaying = MutableStateFlow(false)

    private val mediaInfo = MutableStateFlow(MediaInfo())

    private val hasOtherPlaying = MutableStateFlow(false)

    override val playingState get() = isPlaying.asStateFlow()

    private fun requireSessionManager() = sessionManagerLazy.value

    /**
     * Queries the current sessions once, so state is filled in without waiting for the first
     * change event. A SecurityException is treated as revoked access and stops monitoring, while
     * any other error is only logged and monitoring keeps running.
     */
    private fun checkActiveSessions() {
        scope.launch {
            try {
                if (hasPermission) {
                    val controllers = requireSessionManager().getActiveSessions(
                        ComponentName(context, MediaNotificationListenerService::class.java)
                    )
                    handleActiveSessionsChanged(controllers)
                } else {
                    logInfo { "No permission to check sessions" }
                    stopMonitoring()
                }
            } catch (e: SecurityException) {
                logInfo { "Permission revoked during session check" }
                stopMonitoring()
            } catch (e: Exception) {
                logError(e) { "Error checking active sessions" }
            }
        }
    }

    /**
     * A null list leaves all published state as it was.
     */
    private fun handleActiveSessionsChanged(controllers: List<MediaController>?) {
        if (controllers == null) {
            logDebug { "No controllers provided" }
            return
        }

        if (!hasPermission) {
            logInfo { "No permission - cannot handle sessions" }
            // stopMonitoring is suspend, and this path can run from the session listener callback,
            // so it is launched on the scope.
            scope.launch { stopMonitoring() }
            return
        }

        val targetPkg = targetPackage ?: run {
            logDebug { "No target package set" }
            return
        }

        // Each controller's packageName read is guarded on its own, so one controller that throws
        // is skipped and does not hide the target.
        val targetController = try {
            controllers.find {
                try {
                    it.packageName == targetPkg
                } catch (e: Exception) {
                    logError(e) { "Error checking controller package name" }
                    false
                }
            }
        } catch (e: Exception) {
            logError(e) { "Error finding target controller" }
            null
        }

        val targetExists = targetController != null

        val targetPlaybackState = try {
            targetController?.playbackState
        } catch (e: Exception) {
            logError(e) { "Error getting target playback state" }
            null
        }

        val isTargetPlaying = targetPlaybackState?.state == PlaybackState.STATE_PLAYING

        // Looks for any non-target session that is playing. Any controller that throws while it is
        // inspected counts as not playing.
        val hasOtherPlayingLocal = try {
            controllers.any { otherController ->
                try {
                    if (otherController.packageName == targetPkg) return@any false

                    val state = otherController.playbackState?.state
                    val metadata = otherController.metadata
                    // Only a non-empty title counts as metadata. A null or empty title gives
                    // false.
                    val hasMetadata = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)?.isNotEmpty() == true

                    val explicitlyStopped = state in arrayOf(
                        PlaybackState.STATE_NONE,
                        PlaybackState.STATE_STOPPED,
                        PlaybackState.STATE_ERROR
                    )

                    val activelyPlaying = state in arrayOf(
                        PlaybackState.STATE_PLAYING,
                        PlaybackState.STATE_BUFFERING,
                        PlaybackState.STATE_CONNECTING,
                        PlaybackState.STATE_FAST_FORWARDING,
                        PlaybackState.STATE_REWINDING,
                        PlaybackState.STATE_SKIPPING_TO_NEXT,
                        PlaybackState.STATE_SKIPPING_TO_PREVIOUS
                    )

                    // A session with a title counts as playing unless the target is both present
                    // and playing. For example, another app that is PAUSED with title "X" counts
                    // while the target is absent or paused, and it stops counting once the target
                    // plays, because PAUSED is not in the actively-playing list.
                    val playingByTitle = hasMetadata && !(targetExists && isTargetPlaying)

                    // NONE, STOPPED and ERROR override everything else. A null state matches
                    // neither list, so such a session counts only through its title.
                    val isActive = !explicitlyStopped && (activelyPlaying || playingByTitle)

                    if (isActive) {
                        logDebug { "Detected active playback from: ${otherController.packageName}, state=$state" }
                    }

                    isActive
                } catch (e: Exception) {
                    false
                }
            }
        } catch (e: Exception) {
            logError(e) { "Error checking for other apps playing" }
            false
        }

        hasOtherPlaying.value = hasOtherPlayingLocal

        val currentState = try {
            targetController?.playbackState
        } catch (e: Exception) {
            logError(e) { "Error getting playback state" }
            null
        }
        val playing = currentState?.state == PlaybackState.STATE_PLAYING

        // Requires both conditions, so a missing target always publishes false even if stale state
        // suggested otherwise.
        isPlaying.value = targetExists && playing

        logDebug { "Sessions changed: total=${controllers.size}, targetExists=$targetExists, isPlaying=$playing" }

        // registerPlaybackCallback returns early for the controller already held, so repeated
        // session events do not re-register. updateIsPlaying is false because isPlaying was just
        // set above.
        if (targetExists) {
            registerPlaybackCallback(targetController)
            updateMediaInfo(targetController, updateIsPlaying = false)
        } else {
            logInfo { "Target app closed" }
            unregisterPlaybackCallback()
            // Clearing the snapshot when the target disappears keeps consumers from showing the
            // last track of a closed app.
            mediaInfo.value = MediaInfo()
        }
    }

    /**
     * Both fields are cleared even when unregistering throws, so a dead controller is never kept
     * for later commands.
     */
    private fun unregisterPlaybackCallback() {
        playbackCallback?.let {
            try {
                controller?.unregisterCallback(it)
                logDebug { "Unregistered playback callback" }
            } catch (e: android.os.DeadObjectException) {
                logError(e) { "DeadObjectException unregistering callback - controller is dead" }
            } catch (e: Exception) {
                logError(e) { "Error unregistering callback" }
            }
        }
        playbackCallback = null
        controller = null
    }

    /**
     * Builds a full MediaInfo snapshot from the controller's current metadata and state. A
     * DeadObjectException on either read schedules stopMonitoring but still publishes a snapshot
     * built from whatever values were read.
     */
    private fun updateMediaInfo(controller: MediaController?, updateIsPlaying: Boolean = false) {
        if (controller == null) {
            mediaInfo.value = MediaInfo()
            return
        }

        try {
            val metadata = try {
                controller.metadata
            } catch (e: android.os.DeadObjectException) {
                logError(e) { "DeadObjectException getting metadata - controller is dead" }
                scope.launch { stopMonitoring() }
                null
            } catch (e: Exception) {
                logError(e) { "Error getting metadata" }
                null
            }

            val state = try {
                controller.playbackState
            } catch (e: android.os.DeadObjectException) {
                logError(e) { "DeadObjectException getting playback state - controller is dead" }
                scope.launch { stopMonitoring() }
                null
            } catch (e: Exception) {
                logError(e) { "Error getting playback state" }
                null
            }

            // Missing fields fall back to empty strings, zero duration and position, and speed 1.
            val title = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: ""
            val artist = metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: ""
            val album = metadata?.getString(MediaMetadata.METADATA_KEY_ALBUM) ?: ""
            val duration = metadata?.getLong(MediaMetadata.METADATA_KEY_DURATION) ?: 0L
            val basePosition = state?.position ?: 0L
            val lastUpdateTime = state?.lastPositionUpdateTime ?: 0L
            val speed = state?.playbackSpeed ?: 1f

            val artBitmap = try {
                metadata?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
                    ?: metadata?.getBitmap(MediaMetadata.METADATA_KEY_ART)
            } catch (e: Exception) {
                logError(e) { "Failed to get artwork" }
                null
            }

            val isPlayingState = state?.state == PlaybackState.STATE_PLAYING
            // Skip capability is read from the action bitmask, and a missing state counts as no
            // actions.
            val canNext = ((state?.actions ?: 0L) and PlaybackState.ACTION_SKIP_TO_NEXT) != 0L
            val canPrevious = ((state?.actions ?: 0L) and PlaybackState.ACTION_SKIP_TO_PREVIOUS) != 0L

	        // While playing, the reported position is extrapolated from the last update on the
	        // elapsedRealtime clock. Example: position 10000 ms updated at 5000, now 7000, speed
	        // 1.5, gives 10000 + 2000 × 1.5 = 13000.
	        val currentPos = if (isPlayingState) {
	            val now = SystemClock.elapsedRealtime()
	            val timeDiff = now - lastUpdateTime
	            basePosition + (timeDiff * speed).toLong()
	        } else basePosition

            // Only the metadata-change callback and refreshMediaInfo pass true. Session changes
            // and playback-state events have already set isPlaying themselves.
            if (updateIsPlaying) {
                isPlaying.value = isPlayingState
            }

            // When the duration is known, the position is clamped to 0..duration, so 13000 with a
            // duration of 12000 becomes 12000. With an unknown duration of 0, it is only kept at
            // or above 0.
            mediaInfo.value = MediaInfo(
                title = title,
                artist = artist,
                album = album,
                artwork = artBitmap,
                isPlaying = isPlayingState,
                canSkipNext = canNext,
                canSkipPrevious = canPrevious,
                packageName = controller.packageName,
                duration = duration,
                position = if (duration > 0) currentPos.coerceIn(0, duration) else currentPos.coerceAtLeast(0)
            )

        } catch (e: SecurityException) {
            // A SecurityException publishes an empty snapshot rather than a partial one.
            logError(e) { "Security exception - permission revoked?" }
            mediaInfo.value = MediaInfo()
        } catch (e: Exception) {
            logError(e) { "Error updating media info" }
            // Any other failure keeps at least the package name, so consumers still know which app
            // is targeted. Reading the name again can throw too, which gives an empty snapshot.
            try {
                mediaInfo.value = MediaInfo(packageName = controller.packageName)
            } catch (e2: Exception) {
                mediaInfo.value = MediaInfo()
            }
        }
    }

    /**
     * Attaches event handling to the target controller and records it as `controller`, which every
     * transport command uses. A null controller, the controller already held, or missing
     * permission leaves everything unchanged.
     */
    private fun registerPlaybackCallback(mediaController: MediaController?) {
        if (mediaController == null) return
        if (mediaController == controller) return

        if (!hasPermission) {
            logInfo { "No permission - skipping callback registration" }
            return
        }

        // The previous callback is detached first, so at most one controller is observed at a
        // time.
        unregisterPlaybackCallback()
        val callback = object : MediaController.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadata?) {
                // The metadata argument is ignored and everything is re-read from the controller,
                // so the state and actions are refreshed along with the track.
                try {
                    // При смене трека: updateIsPlaying = true
                    updateMediaInfo(mediaController, updateIsPlaying = true)
                } catch (e: Exception) {
                    logError(e) { "Error in onMetadataChanged" }
                }
            }

            override fun onPlaybackStateChanged(state: PlaybackState?) {
                try {
                    // isPlaying comes from the delivered state, which can be newer than a re-read,
                    // so updateMediaInfo is told not to overwrite it.
                    val playing = state?.state == PlaybackState.STATE_PLAYING
                    logDebug { "Playback state: ${state?.state}, playing=$playing" }

                    isPlaying.value = playing
                    updateMediaInfo(mediaController, updateIsPlaying = false)
                } catch (e: Exception) {
                    logError(e) { "Error in onPlaybackStateChanged" }
                }
            }

            // Only the callback and flag are cleared here. mediaInfo keeps the last track until
            // the next session change or stopMonitoring.
            override fun onSessionDestroyed() {
                try {
                    logDebug { "Session destroyed" }
                    isPlaying.value = false
                    unregisterPlaybackCallback()
                } catch (e: Exception) {
                    logError(e) { "Error in onSessionDestroyed" }
                }
            }
        }

        // Assigned before registering and reset on failure, so the callback and controller fields
        // never disagree.
        playbackCallback = callback

        try {
            mediaController.registerCallback(callback)
            controller = mediaController
            logDebug { "Registered callback for ${mediaController.packageName}" }
        } catch (e: SecurityException) {
            logError(e) { "Security exception - permission revoked?" }
            playbackCallback = null
            controller = null
        } catch (e: Exception) {
            logError(e) { "Error registering callback" }
            playbackCallback = null
            controller = null
        }
    }

    /**
     * Any state other than PLAYING, including paused, buffering or no state at all, leads to
     * play(). A missing controller only logs.
     */
    override suspend fun playPause() {
        if (!hasPermission) {
            logInfo { "No permission to control media" }
            return
        }

        try {
            val ctrl = controller ?: run {
                logInfo { "No controller for playback" }
                return
            }
            val currentState = ctrl.playbackState

            if (currentState?.state == PlaybackState.STATE_PLAYING) {
                pause()
            } else {
                play()
            }
        } catch (e: android.os.DeadObjectException) {
            logError(e) { "DeadObjectException - controller is dead, stopping monitoring" }
            stopMonitoring()
        } catch (e: SecurityException) {
            logError(e) { "Permission error toggling playback" }
        } catch (e: Exception) {
            logError(e) { "Error toggling playback" }
        }
    }

    /**
     * With no controller held, the safe call makes this a silent no-op. Published state changes
     * only when the session reports back through the callback.
     */
    override suspend fun pause() {
        if (!hasPermission) {
            logInfo { "No permission to control media" }
            return
        }

        try {
            controller?.transportControls?.pause()
            logDebug { "Pausing media" }
            // Слушаем onPlaybackStateChanged
        } catch (e: android.os.DeadObjectException) {
            logError(e) { "DeadObjectException - controller is dead, stopping monitoring" }
            stopMonitoring()
        } catch (e: SecurityException) {
            logError(e) { "Permission error pausing media" }
        } catch (e: Exception) {
            logError(e) { "Error pausing media" }
        }
    }

    /**
     * Follows the same pattern as pause: a permission gate, a safe call on the held controller,
     * and stopMonitoring on a DeadObjectException.
     */
    override suspend fun play() {
        if (!hasPermission) {
            logInfo { "No permission to control media" }
            return
        }

        try {
            controller?.transportControls?.play()
            logDebug { "Playing media" }
            // Слушаем onPlaybackStateChanged
        } catch (e: android.os.DeadObjectException) {
            logError(e) { "DeadObjectException - controller is dead, stopping monitoring" }
            stopMonitoring()
        } catch (e: SecurityException) {
            logError(e) { "Permission error playing media" }
        } catch (e: Exception) {
            logError(e) { "Error playing media" }
        }
    }

    /**
     * The track change reaches the flows only through the registered callback, never directly from
     * here.
     */
    override suspend fun skipToNext() {
        if (!hasPermission) {
            logInfo { "No permission to control media" }
            return
        }

        try {
            controller?.transportControls?.skipToNext()
            logDebug { "Skipping to next" }
            // Слушаем onMetadataChanged + onPlaybackStateChanged
        } catch (e: android.os.DeadObjectException) {
            logError(e) { "DeadObjectException - controller is dead, stopping monitoring" }
            stopMonitoring()
        } catch (e: SecurityException) {
            logError(e) { "Permission error skipping to next" }
        } catch (e: Exception) {
            logError(e) { "Error skipping to next" }
        }
    }

    override suspend fun skipToPrevious() {
        if (!hasPermission) {
            logInfo { "No permission to control media" }
            return
        }

        try {
            controller?.transportControls?.skipToPrevious()
            logDebug { "Skipping to previous" }
            // Слушаем onMetadataChanged + onPlaybackStateChanged
        } catch (e: android.os.DeadObjectException) {
            logError(e) { "DeadObjectException - controller is dead, stopping monitoring" }
            stopMonitoring()
        } catch (e: SecurityException) {
            logError(e) { "Permission error skipping to previous" }
        } catch (e: Exception) {
            logError(e) { "Error skipping to previous" }
        }
    }

    /**
     * The target package is stored before the permission check, so without permission
     * targetPackage stays set while isMonitoring remains false. Any failure during registration
     * resets both.
     */
    override suspend fun startMonitoring() {
        if (isMonitoring.value) {
            logDebug { "Already monitoring" }
            return
        }

        val currentTargetApp = systemRepository.getTargetApp()
        if (currentTargetApp == null) {
            logInfo { "No target package - cannot start monitoring" }
            return
        }

        targetPackage = currentTargetApp.packageName

        if (!hasPermission) {
            logInfo { "No permission - cannot start monitoring" }
            return
        }

        try {
            val componentName = ComponentName(context, MediaNotificationListenerService::class.java)

            sessionsListener = MediaSessionManager.OnActiveSessionsChangedListener { controllers ->
                handleActiveSessionsChanged(controllers)
            }

            // The component names the notification listener that grants this app access to other
            // apps' sessions. Without an enabled listener the call throws SecurityException.
            requireSessionManager().addOnActiveSessionsChangedListener(sessionsListener!!, componentName)

            // Set before the initial check, because stopMonitoring returns early unless
            // isMonitoring is true, and the check may need to stop monitoring.
            isMonitoring.value = true

            logInfo { "Started monitoring for: $targetPackage" }

            checkActiveSessions()

        } catch (e: SecurityException) {
            logError(e) { "Security exception - permission not granted" }
            isMonitoring.value = false
            targetPackage = null
        } catch (e: Exception) {
            logError(e) { "Error starting monitoring" }
            isMonitoring.value = false
            targetPackage = null
        }
    }

    /**
     * Errors while removing the listener are logged, and teardown continues, so the callback and
     * all flows are still reset.
     */
    override suspend fun stopMonitoring() {
        if (!isMonitoring.value) {
            logDebug { "Not monitoring, nothing to stop" }
            return
        }

        try {
            sessionsListener?.let {
                try {
                    requireSessionManager().removeOnActiveSessionsChangedListener(it)
                } catch (e: android.os.DeadObjectException) {
                    logError(e) { "DeadObjectException removing listener - service is dead" }
                } catch (e: IllegalArgumentException) {
                    logError(e) { "IllegalArgumentException - listener not registered" }
                } catch (e: Exception) {
                    logError(e) { "Error removing session listener" }
                }
            }

            sessionsListener = null

            unregisterPlaybackCallback()

            isMonitoring.value = false
            isPlaying.value = false
            hasOtherPlaying.value = false
            mediaInfo.value = MediaInfo()
            // Cleared so that the next startMonitoring reads the target app again from
            // SystemRepository.
            targetPackage = null

            logInfo { "Stopped monitoring" }

        } catch (e: Exception) {
            logError(e) { "Error stopping monitoring" }
        }
    }

    /**
     * Delegates to the data source, whose results appear in mediaAppsFlow.
     */
    override suspend fun scanMediaApps() {
        playerDataSource.scanMediaApps()
    }

    /**
     * Asks the system to rebind the notification listener service. Any failure is only logged.
     */
    override fun requestRebind() {
        try {
            NotificationListenerService.requestRebind(
                ComponentName(context, MediaNotificationListenerService::class.java)
            )
            logInfo { "Requested NotificationListener rebind" }
        } catch (e: Exception) {
            logError(e) { "Error requesting rebind" }
        }
    }

    /**
     * Passes updateIsPlaying = true, so isPlaying is resynced from the controller's own state as
     * well as the snapshot.
     */
    override suspend fun refreshMediaInfo() {
        if (!hasPermission) {
            logInfo { "No permission - skipping media info refresh" }
            return
        }
        val currController = controller
        if (currController == null) {
            logDebug { "No controller available - skipping media info refresh" }
            return
        }
        updateMediaInfo(currController, updateIsPlaying = true)
    }

    /**
     * Only stores the flag. Monitoring is neither started nor stopped here, so callers must invoke
     * startMonitoring or stopMonitoring themselves.
     */
    override fun setPermissionGranted(granted: Boolean) {
        hasPermission = granted
        logInfo { "NotificationListener connection state: $granted" }
    }

    override val mediaInfoFlow get() = mediaInfo.asStateFlow()

    /**
     * Comes straight from the data source and is filled by scanMediaApps.
     */
    override val mediaAppsFlow get() = playerDataSource.mediaApps

    override val hasOtherPlayingFlow get() = hasOtherPlaying.asStateFlow()
}
