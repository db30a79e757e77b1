package app.ui.button

import androidx.activity.compose.ComposeHostView
import android.os.Looper
import androidx.compose.foundation.layout.Row
import app.keyboard.KeyButton
import app.monitoring.context.BaseAttribute
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import org.junit.Assert.assertEquals
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import de.meldalio.android.testing.TestTags
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import valraren.ValraRenScreen
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TaggedButtonTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun okOnAnEnabledButtonFlashesReportsTheClickAndRunsTheAction() {
        val remote = RemoteKeys()
        val clicked = CopyOnWriteArrayList<String>()
        // the click is tagged with the visible text, not the id
        val clicks = SystemMonitoringEvents.getEvents("TaggedButtonTest").ofType(SystemMonitoring.ValraRenEvent::class.java)
            .filter { BaseAttribute.Click("OK") in it.uiAttributes }.test()
        host = hostDefaultLayer(remote) {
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
        assertEquals(listOf(BaseAttribute.Click("OK"), BaseAttribute.ClickType(ClickTypes.Button)), attributes)
        clicks.dispose()
    }

    @Test
    fun aKeyButtonRunsItsActionOnOk() {
        val remote = RemoteKeys()
        val clicked = CopyOnWriteArrayList<String>()
        hostDefaultLayer(remote) {
            KeyButton(id = "info", iconRes = DrawableIds.infoHint, text = "Info") { clicked += "info" }
        }
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val until = System.currentTimeMillis() + 5000
        while (clicked.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("info"), clicked)
    }

    @Test
    fun aLabelWithoutPrimaryAndSecondaryTextIsTheSuffixAlone() {
        val semantics = SemanticsConfiguration()
        TestTagAndLabelSemantics(TestTags.ARTICLE_PAGE_TITLE, null, null, "button").applySemantics(semantics)
        assertEquals(listOf("button"), semantics[SemanticsProperties.ContentDescription])
    }
}
