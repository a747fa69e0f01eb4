/*
 * Checks, under Robolectric, that the player-app data source lists an installed app whose activity
 * answers ACTION_MAIN with the music category. The test installs a labelled package into the
 * shadow package manager, registers one activity with that intent filter, runs a scan, and
 * compares the listed package names and labels with the single expected pair.
 */
package media.datasource

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import app.logging.TagLogger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerAppDataSourceTest {

    @Test
    fun appThatHandlesTheMusicCategoryIsListedAsPlayer() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = "com.player"
            applicationInfo = ApplicationInfo().apply { packageName = "com.player"; nonLocalizedLabel = "Player" }
        })
        val activity = ComponentName("com.player", "com.player.Main")
        packageManager.addActivityIfNotPresent(activity)
        packageManager.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_APP_MUSIC)
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        val dataSource = PlayerAppDataSource(context, TagLogger())

        dataSource.scanMediaApps()

        // The scan suspends inside runBlocking, so the flow's value is read only after it
        // finishes; the expected label comes from the nonLocalizedLabel set on the installed
        // package.
        assertEquals(listOf("com.player" to "Player"), dataSource.mediaApps.value.map { it.packageName to it.name })
    }
}
