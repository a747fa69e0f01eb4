package start

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.preferences.PreferencesDataSourceImpl
import com.belvotro.equalizer.free.core.App
import com.belvotro.equalizer.free.ui.flow.base.activities.IntroActivity
import com.belvotro.equalizer.free.ui.flow.base.activities.MainActivity
import com.belvotro.equalizer.free.ui.flow.base.activities.SplashActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper

/**
 * Starts the app as Android does: the manifest's Application, then the launcher activity, then every
 * activity it starts, until a screen waits for the user. Prints that screen's texts and saves a
 * screenshot to target/start-<run>.png. The README's start command runs one of these.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppStartTest {

    /** Launches from SplashActivity and follows started activities; returns the one left waiting. */
    protected fun launch(run: String): Activity {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is App)
        ShadowChoreographer.setPaused(true) // frames (and the endless loader animation) follow the clock
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("started: ${activity.javaClass.simpleName}")
        repeat(10) {
            Thread.sleep(200) // background work (DataStore, Room) finishes in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
            println("started: ${activity.javaClass.simpleName}")
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val texts = texts(activity.window.decorView)
        println("screen ($run): ${activity.javaClass.simpleName}\n" + texts.joinToString("\n") { "  $it" })
        screenshot(activity.window.decorView, run)
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { collect(it) }

    private fun screenshot(view: View, run: String) {
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            File("target/start-$run.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/start-$run.png")
        } catch (e: Throwable) {
            println("no screenshot: $e")
        }
    }
}

/** A first run: the splash, then the intro's language screen. */
class FirstRunStartTest : AppStartTest() {
    @Test
    fun firstRunReachesTheLanguageScreen() {
        assertEquals(IntroActivity::class.java, launch("first").javaClass)
    }
}

/** A run after the intro: the splash, then the main screen. */
class LaterRunStartTest : AppStartTest() {
    @Test
    fun runAfterTheIntroReachesTheMainScreen() {
        runBlocking { PreferencesDataSourceImpl(ApplicationProvider.getApplicationContext()).setFirstLaunchCompleted() }
        assertEquals(MainActivity::class.java, launch("later").javaClass)
    }
}
