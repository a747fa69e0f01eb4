/*
 * Checks that the system volume repository writes to the music stream through the real data source
 * and reports changes as fractions of the stream maximum. The stream starts at its maximum, and a
 * collector on an unconfined scope records every value the volume flow emits. The test then calls
 * setVolume with 0.4 and checks the stream index. It sends the volume-changed broadcast, runs the
 * main looper so the broadcast is delivered, and compares the emitted sequence.
 */
package app.equalizer

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import audio.AudioManagerWrapper
import audio.control.SystemVolumeDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemVolumeRepositoryImplTest {

    @Test
    fun setVolumeReachesTheMusicStreamAndIsObserved() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Starting at the maximum makes the first emitted value exactly 1f, whatever the maximum
        // is.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0)
        val repository = SystemVolumeRepositoryImpl(SystemVolumeDataSource(context, AudioManagerWrapper(context)))
        val seen = mutableListOf<Float>()
        // Unconfined runs the collector at once on this thread until it first suspends, so the
        // initial value is recorded before setVolume runs.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { repository.getVolumeFlow().collect { seen += it } }

        repository.setVolume(0.4f)
        // The stream index is 0.4 times the maximum, truncated; for a maximum of 15 that is 6.
        assertEquals((0.4f * max).toInt(), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
        // The system announces every volume change with this broadcast.
        context.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        // The broadcast is queued on the main looper, so it must be run before the scope is
        // cancelled, or the second value would never be collected.
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()

        // Expected: the starting 1f, then the truncated index read back over the maximum; for a
        // maximum of 15, 6 / 15 = 0.4.
        assertEquals(listOf(1f, (0.4f * max).toInt() / max.toFloat()), seen)
    }
}
