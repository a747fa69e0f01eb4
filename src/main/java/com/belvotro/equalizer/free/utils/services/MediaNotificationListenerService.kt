/*
 * Ties notification-listener connection to media monitoring and to an equalizer foreground
 * service. When the system connects the listener, it marks permission granted and launches
 * coroutines on one main-thread scope. One reacts to target app changes, one starts
 * EqualizerForegroundService when playback begins, and one starts monitoring at once if a target
 * is already stored. Disconnect and destroy both run cleanup, which clears the connected flag,
 * cancels those jobs, revokes permission, stops monitoring and the foreground service, and cancels
 * the scope's children. The flags listenerConnected and foregroundStarted are shared between the
 * lifecycle callbacks and the collectors.
 */
package com.belvotro.equalizer.free.utils.services

import android.content.Intent
import android.service.notification.NotificationListenerService
import app.di.ServiceComponent
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import repository.MediaRepository
import repository.SystemRepository
import logging.Loggable
import logging.Logger

@AndroidEntryPoint
class MediaNotificationListenerService : NotificationListenerService(), Loggable {
    @Inject
    lateinit var mediaRepository: MediaRepository

    @Inject
    lateinit var systemRepository: SystemRepository

    @Inject
    override lateinit var logger: Logger

    /**
     * SupervisorJob keeps a failing child from cancelling its siblings, and Main.immediate runs
     * the collectors and their flag writes on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Gates the target collector, so emissions that arrive after cleanup change nothing.
     */
    private var listenerConnected = false
    /**
     * Records that the foreground service was requested, so repeated true playing states start it
     * only once; a false state resets it, letting the next playback start it again.
     */
    private var foregroundStarted = false
    private var targetJob: Job? = null
    private var monitorJob: Job? = null

    /** Starts our foreground equalizer service */
    private fun startEqualizerForeground() {
        // If startForegroundService throws, the flag stays false and a later true playing state
        // tries again.
        try {
            val intent = Intent(this, EqualizerForegroundService::class.java)
            startForegroundService(intent)
            foregroundStarted = true
            logInfo { "Started equalizer foreground service" }
        } catch (e: Exception) {
            logError(error = e) { "Error starting equalizer service" }
            foregroundStarted = false
        }
    }

    /**
     * Fields are injected before super.onCreate(), so they are set before any listener callback or
     * cleanup uses them.
     */
    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as ServiceComponent).injectMediaNotificationListenerService(this)
        super.onCreate()
        logInfo { "Service created" }
    }

    /**
     * Cleanup here covers destruction without a prior disconnect callback; it relies on the
     * repositories injected in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        logInfo { "Service destroyed" }
        cleanup()
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        logDebug { "Listener connected - permission granted" }
        listenerConnected = true
        // Permission is marked granted before any monitoring starts below.
        mediaRepository.setPermissionGranted(true)

        try {
            // Example: the flow emits app A, so monitoring is stopped then started; it then emits
            // null, so monitoring is only stopped.
            targetJob = scope.launch {
                try {
                    systemRepository.getTargetAppFlow().collect { target ->
                        try {
                            if (listenerConnected) {
                                if (target == null) {
                                    logDebug { "Target app cleared, stopping monitoring" }
                                    mediaRepository.stopMonitoring()
                                } else {
                                    logDebug { "Target app changed, restarting monitoring" }
                                    // Stopping first means every target change restarts monitoring
                                    // from a stopped state.
                                    mediaRepository.stopMonitoring()
                                    mediaRepository.startMonitoring()
                                }
                            }
                        } catch (e: Exception) {
                            logError(error = e) { "Error handling target app change" }
                        }
                    }
                } catch (e: Exception) {
                    logError(error = e) { "Error observing target app" }
                }
            }

            monitorJob = scope.launch {
                try {
                    mediaRepository.playingState.collect { isPlaying ->
                        if (isPlaying && !foregroundStarted) {
                            startEqualizerForeground()
                        } else if (!isPlaying && foregroundStarted) {
                            foregroundStarted = false
                        }
                    }
                } catch (e: Exception) {
                    logError(error = e) { "Error observing playing state" }
                }
            }

            // One-shot read for a target saved before the listener connected; with no target,
            // monitoring waits for the flow above.
            scope.launch {
                try {
                    val target = systemRepository.getTargetApp()
                    if (target != null) {
                        logDebug { "Target already set, starting monitoring" }
                        mediaRepository.startMonitoring()
                    } else {
                        logDebug { "No target set yet, waiting for selection" }
                    }
                } catch (e: Exception) {
                    logError(error = e) { "Error starting initial monitoring" }
                }
            }
        } catch (e: Exception) {
            logError(error = e) { "Error in onListenerConnected" }
        }
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        logDebug { "Listener disconnected - permission revoked" }
        cleanup()
        try {
            // Asks the system to unbind this listener; a failure is logged and otherwise ignored.
            requestUnbind()
        } catch (e: Exception) {
            logInfo { "requestUnbind failed: ${e.message}" }
        }
    }

    private fun cleanup() {
        listenerConnected = false
        try {
            // Jobs are nulled after cancelling so the next connect stores fresh ones.
            targetJob?.cancel()
            monitorJob?.cancel()
            targetJob = null
            monitorJob = null
        } catch (e: Exception) {
            logError(error = e) { "Error canceling jobs" }
        }
        // Permission is revoked before monitoring is stopped.
        mediaRepository.setPermissionGranted(false)
        try {
            runCatching {
                // On the main thread, Main.immediate starts this block right away, before the
                // scope's jobs are cancelled below.
                scope.launch {
                    try {
                        mediaRepository.stopMonitoring()
                        logDebug { "Stopped monitoring during cleanup" }
                    } catch (e: Exception) {
                        logError(error = e) { "Error stopping monitoring during cleanup" }
                    }
                }
            }
        } catch (e: Exception) {
            logError(error = e) { "Error in cleanup coroutine" }
        }

        try {
            // The service is stopped whether or not foregroundStarted is set, and the flag is
            // cleared so a new playback after reconnect starts it again.
            val intent = Intent(this, EqualizerForegroundService::class.java)
            stopService(intent)
            foregroundStarted = false
            logInfo { "Stopped equalizer service" }
        } catch (e: Exception) {
            logError(error = e) { "Error stopping equalizer service" }
        }
        // Only the scope's jobs are cancelled, so a reconnect of the same instance can launch again.
        if (scope.isActive) {
            try {
                scope.coroutineContext.cancelChildren()
                logInfo { "Service scope cancelled" }
            } catch (e: Exception) {
                logError(error = e) { "Error canceling service scope" }
            }
        }
    }
}
