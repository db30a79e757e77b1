package app.notification

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RootContent
import app.navigation.layer.renderLayer
import app.events.EventChannel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.KeyEventManager
import keyevent.VirtualKeyEvent
import keyevent.LocalKeyEventManager
import layers.findController
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationLayerTest {
    /** No remote keys reach this screen. */
    private object NoKeys : KeyEventManager {
        override fun sendVirtualKey(key: KeyCodeConfig) {}
        override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
        override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = {}
        override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = {}
    }

    @Test
    fun aNotificationShowsInTheLayerFoundByItsIdAndEndsAfterItsTimeout() {
        var registry: FocusRegistry? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides NoKeys) {
                LayerScope.RootContent {
                    registry = LocalRootComponent.current
                    LayerScope.renderLayer("notificationLayer", 1, { NotificationLayer(it) }) {}
                }
            }
        }
        ComposeHostView.of(activity)!!.renderPng()

        val events = registry!!.notificationService().observe(NotificationModel("Saved", timeout = 0)).test()
        val layer = registry!!.findController("notificationLayer") as NotificationLayer
        val shown = layer.pipeline.data.value.single()
        // what the notification host does when the group first appears
        shown.start()

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(NotificationMessageStart("create"), NotificationMessageShow("show"), NotificationMessageFinal("timer"))
        assertTrue(layer.pipeline.data.value.isEmpty())
    }
}
