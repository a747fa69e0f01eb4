/*
 * Checks that a skip-to-next command reaches the media controller of the chosen target player. The
 * test installs the player, stores it as the target, and registers a playing controller for it
 * with the shadow MediaSessionManager. It then starts monitoring on the repository and issues the
 * command. The shadow transport controls record the last action, which confirms the command
 * reached that controller.
 */
package media

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import androidx.test.core.app.ApplicationProvider
import app.logging.TagLogger
import app.preferences.PreferencesDataSourceImpl
import data.SystemRepositoryImpl
import kotlinx.coroutines.runBlocking
import media.datasource.PlayerAppDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaRepositoryImplTest {

    @Test
    fun transportCommandReachesTheTargetPlayer() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Installing the package lets the stored target resolve to an installed app.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.player"
            applicationInfo = ApplicationInfo().apply { packageName = "com.player" }
        })
        val systemRepository = SystemRepositoryImpl(PreferencesDataSourceImpl(context), context)
        systemRepository.setTargetApp(PlayerApp("com.player", "Player"))
        // The controller wraps a local session's token. The shadow then reports "com.player" as
        // its package, so it matches the target.
        val controller = MediaController(context, MediaSession(context, "player").sessionToken)
        shadowOf(controller).setPackageName("com.player")
        shadowOf(controller).setPlaybackState(
            PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build()
        )
        // Registering the controller makes it appear among the active sessions that
        // MediaSessionManager reports.
        shadowOf(context.getSystemService(MediaSessionManager::class.java)).addController(controller)
        val logger = TagLogger()
        val repository = MediaRepositoryImpl(context, PlayerAppDataSource(context, logger), systemRepository, logger)

        // Permission is granted before monitoring starts. The test expects playingState to be true
        // right after startMonitoring, taken from the controller's STATE_PLAYING.
        repository.setPermissionGranted(true)
        repository.startMonitoring()
        assertTrue(repository.playingState.value)
        repository.skipToNext()

        assertEquals(PlaybackState.ACTION_SKIP_TO_NEXT, shadowOf(controller.transportControls).lastPerformedAction)
    }
}
