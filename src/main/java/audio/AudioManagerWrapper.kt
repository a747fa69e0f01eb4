/*
 * Turns the system volume-changed broadcast into plain callbacks. The receiver is registered only
 * while the callback set is non-empty: the first add registers it, and removing the last callback
 * unregisters it. Both methods are synchronized, so these checks run one at a time.
 */
package audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import audio.control.VolumeChangeListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Listens for the system's volume-changed broadcast while at least one callback is added and
 * calls every callback on each change.
 */
class AudioManagerWrapper(
    context: Context,
) : VolumeChangeListener {
    private val appContext = context.applicationContext
    private val callbacks = CopyOnWriteArraySet<() -> Unit>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The copy-on-write set lets callbacks be added or removed while this loop runs, with
            // no concurrent-modification error.
            callbacks.forEach { it() }
        }
    }

    @Synchronized
    override fun addCallback(callback: () -> Unit) {
        // add returns false for a callback already present, so a duplicate does not register
        // again.
        if (callbacks.add(callback) && callbacks.size == 1) {
            ContextCompat.registerReceiver(
                appContext,
                receiver,
                IntentFilter(VOLUME_CHANGED_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }

    @Synchronized
    override fun removeCallback(callback: () -> Unit) {
        // Removing an unknown callback returns false, so unregister is skipped.
        if (callbacks.remove(callback) && callbacks.isEmpty()) {
            appContext.unregisterReceiver(receiver)
        }
    }

    private companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }
}
