package app.ui.button

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.CompositionLocalProvider
import app.events.EventChannel
import app.monitoring.context.BaseAttribute
import app.navigation.layer.LayerScope
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.android.compose.navigation.Container
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import valraren.ValraRenScreen
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaggedButtonTest {
    private class Remote : KeyEventManager {
        val root = EventChannel<VirtualKeyEvent>("remote")
        override fun sendVirtualKey(key: KeyCodeConfig) {
            root.send(VirtualKeyEvent(null, key, KeyEventAction.Down))
            root.send(VirtualKeyEvent(null, key, KeyEventAction.Up))
        }
        override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
        override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = root.addAfterListener(id, listener)
        override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = root.registerChannel(channel)
    }

    @Test
    fun okOnAnEnabledButtonFlashesReportsTheClickAndRunsTheAction() {
        val remote = Remote()
        val clicked = CopyOnWriteArrayList<String>()
        val clicks = SystemMonitoringEvents.getEvents("TaggedButtonTest").ofType(SystemMonitoring.ValraRenEvent::class.java).test()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer {
                        ValraRenScreen.PageLifecycle(GlobalClassIDs.HomePage) {
                            LayerScope.Container("buttons") {
                                Row {
                                    StyleCatalog.TaggedButton(tag = "ok", text = "OK", autofocus = true) { clicked += "ok" }
                                    ButtonComponents.TaggedButton(tag = "off", text = "Off", disabled = true) { clicked += "off" }
                                    Button.TextButton(id = "more", text = "More") { clicked += "more" }
                                }
                            }
                        }
                    }
                }
            }
        }
        val host = ComposeHostView.of(activity)!!
        host.renderPng()

        // the disabled button is passed over: RIGHT moves from "ok" to "more", LEFT back to "ok"
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        remote.sendVirtualKey(KeyCodeConfig.LEFT_KEY)
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        // the action runs once the 40 ms flash is over
        val until = System.currentTimeMillis() + 5000
        while (clicked.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("ok"), clicked)
        clicks.awaitCount(1)
        val attributes = clicks.values().first().uiAttributes
        // the click is tagged with the visible text, not the id
        assertEquals(listOf(BaseAttribute.Click("OK"), BaseAttribute.ClickType(ClickTypes.Button)), attributes)
        clicks.dispose()
    }
}
