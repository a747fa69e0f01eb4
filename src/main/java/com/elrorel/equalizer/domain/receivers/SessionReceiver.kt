/*
 * Passes audio effect control session broadcasts to the injected EqualizerManager as a session id
 * and owning package name. onReceive reads the extras on the calling thread, then uses goAsync and
 * a background coroutine for the manager calls, which keeps the broadcast open until finish runs.
 * A close first removes its session. Every path that gets past the early return then calls
 * addAudioSession with whatever id and package are set at that point.
 */
package com.elrorel.equalizer.domain.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Build
import com.elrorel.equalizer.utils.EqualizerManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import receiver.BaseReceiver

class SessionReceiver : BaseReceiver() {
    @Inject
    lateinit var equalizerManager: EqualizerManager
    /**
     * SupervisorJob stops one failed launch from cancelling this scope, which later broadcasts
     * reuse. Dispatchers.Default keeps the manager calls off the receiver's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)


        if (intent.action != null) {
            // Any branch below that does not overwrite these values passes them to addAudioSession
            // unchanged, as a close does.
            var audioSession = 0
            var packageName = "global"
            var sessionToRemove: Int? = null

            // From S onward an open is taken without checking its session id; a close goes below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && intent.action != AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION) {

                audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0)
                packageName = (intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME)
                    ?: "global")

            } else {
                if (intent.action == AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION) {
                    val openedSessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0)
                    // Before S, an open with session id 0 or no session extra returns before
                    // goAsync, so the manager never hears of it.
                    if (openedSessionId == 0) {
                        return
                    }
                    audioSession = openedSessionId
                    packageName = (intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME)
                        ?: "global")
                } else if (intent.action == AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION) {
                    val closedSessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0)
                    if (closedSessionId != 0) {
                        sessionToRemove = closedSessionId
                    }
                }
            }
            // finish must run exactly once for each goAsync, so it sits in finally.
            val pendingResult = goAsync()
            scope.launch {
                try {
                    // Removal runs before the add, so a close for session 42 removes 42 and then
                    // adds session 0 under "global".
                    sessionToRemove?.let {
                        equalizerManager.removeAudioSession(it)
                    }
                    equalizerManager.addAudioSession(audioSession, packageName)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    pendingResult.finish()
                }
            }
        }
    }
}
