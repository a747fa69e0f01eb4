package audio.control

import android.content.Context
import android.media.AudioManager

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class SystemVolumeDataSource(
    private val context: Context,
    private val volumeChangeListener: VolumeChangeListener,
) {
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Gets the current system volume level as a fraction (0.0 - 1.0)
     *
     * @return Volume level as a decimal fraction between 0 and 1
     */
    fun getVolumeFraction(): Float {
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        return if (max > 0) {
            current.toFloat() / max.toFloat()
        }
        else {
            // If the stream reports no maximum, this falls back to the middle of the range instead
            // of dividing by zero.
            0.5f // Default 50% if max is 0
        }
    }

    /**
     * Observes system volume changes as a Flow
     *
     * @return Flow emitting volume level changes as fractions (0.0 - 1.0)
     */
    fun observeVolume(): Flow<Float> =
            callbackFlow {
                // trySend does not suspend, so it can be called from the plain listener callback.
                val callback: () -> Unit = { trySend(getVolumeFraction()) }

                // Emit current value immediately
                trySend(getVolumeFraction())

                // Register for system volume changes
                volumeChangeListener.addCallback(callback)

                // The listener is removed when the collector cancels or the flow closes.
                awaitClose {
                    volumeChangeListener.removeCallback(callback)
                }
            }.distinctUntilChanged()

    /**
     * Sets the system volume to a specific fraction
     *
     * @param fraction Target volume level (0.0 - 1.0)
     */
    fun setVolumeFraction(fraction: Float) {
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The fraction is truncated and then clamped. For example, 0.5 with max 15 gives index 7,
        // and 1.3 becomes max.
        val index = (fraction * max).toInt().coerceIn(0, max)
        // Flags 0 set the volume with no system UI or sound.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            index,
            0,
        )
    }
}
