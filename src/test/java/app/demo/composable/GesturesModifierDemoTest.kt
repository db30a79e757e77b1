package app.demo.composable

import app.navigation.layer.DemoHubTest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Gestures Modifier demo: its portal entry opens the page whose thumb a drag moves from anchor A to C. */
@RunWith(RobolectricTestRunner::class)
class GesturesModifierDemoTest : DemoHubTest() {
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theEntryOpensThePageAndADragMovesTheThumbToTheTracksEnd() {
        hub = hostDemoHub(GesturesModifierDemo(), portal = DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::ModifierTests"))
        hub.waitFor("Gestures Modifier")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("A")
        // the thumb (100 dp) shows its anchor; the track leaves it 600 dp to travel
        val scene = hub.host.scene
        val thumb = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "A" } }.boundsInRoot.center
        val travel = 600f * hub.host.resources.displayMetrics.density
        var time = 1_000L
        scene.sendPointerEvent(PointerEventType.Press, thumb, timeMillis = time, type = PointerType.Touch)
        for (step in 1..30) {
            time += 16
            scene.sendPointerEvent(PointerEventType.Move, thumb + Offset(travel * step / 30, 0f), timeMillis = time, type = PointerType.Touch)
        }
        scene.sendPointerEvent(PointerEventType.Release, thumb + Offset(travel, 0f), timeMillis = time + 200, type = PointerType.Touch)
        hub.waitFor("C")
    }
}
