package effects.lifecycle

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import de.meldalio.util.log.Logger
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EffectsLifecycleDemoTest {
    private lateinit var host: ComposeHostView
    private val backend = Logger.backend
    private val debugSink = Logger.debugSink

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        Logger.backend = backend
        Logger.debugSink = debugSink
    }

    @Test
    fun theDemoPageTracesItsContentLevelEffectsAndItsChildren() {
        val log = mutableListOf<String>()
        Logger.backend = null
        Logger.debugSink = { _, message, _, _, _ -> synchronized(log) { log += message } }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent { EffectsLifecycleDemo.Content() }
        host = ComposeHostView.of(activity)!!
        host.renderPng()

        val traced = synchronized(log) { log.toList() }
        assertTrue(traced.toString(), "Content - SideEffect 1" in traced && "Content - RememberObserver 1 onRemembered" in traced)
        assertTrue(traced.toString(), "RenderChildren - SideEffect 1" in traced)
    }
}
