package composable.registry

import app.navigation.layer.DemoHubTest
import app.demo4.AppInitializer
import app.fenvelor.demo.FenvelorExamplesEntry
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.uidesign.organisms.fenvelor.Fenvelor01DemoIntent
import de.meldalio.app.dev.uidesign.organisms.player.PlayerPlayPauseDemoIntent
import de.meldalio.app.dev.uidesign.organisms.player.PlayerProgressbarDemo01Intent
import demo.progressbar.PlayerDemoModule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The component demo list (the demo hub's app.bootstrap.AppInitializer): the app's hub lists its modules' demos
 * under UI Design / Organisms; the Fenvelor lane examples show their lanes, the progress bar demo its bars.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentRegistryTest : DemoHubTest() {
    @Test
    fun theAppsDemoHubListsTheComponentDemos() {
        hub = hostDemoHub(AppInitializer(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_LaneBase_Fenvelor Examples", "O_Progressbar_Player Examples", "Player Play/Pause",
            "O_Buttonlane Examples", "O_LaneBase_Landscape Examples", "O_Header Examples", "O_OptionList_Checkbox", "Stage Tests")
    }

    @Test
    fun theFenvelorExamplesShowTheirLanes() {
        hub = hostDemoHub(FenvelorExamplesEntry(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_LaneBase_Fenvelor Examples")
        hub.open(Fenvelor01DemoIntent())
        hub.waitFor("O_LaneBase_Fenvelor", "p1", "p2")
    }

    @Test
    fun thePlayerDemosShowTheirBarsAndButtons() {
        hub = hostDemoHub(PlayerDemoModule(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_Progressbar_Player Examples", "Player Play/Pause")
        hub.open(PlayerProgressbarDemo01Intent())
        hub.waitFor("O_Progressbar_Player_Mini", "O_Progressbar_Player_Maxi default state with timeshift buffer", "11:30", "12:15", "999:30")
        // the maxi bar (1713 dp / 2) starts where its title's 10 dp inset begins; its time row ends at the bar's end
        val bounds = hub.host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .associate { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString() to node.boundsInRoot }
        val dp = hub.host.resources.displayMetrics.density
        val barEnd = bounds.getValue("O_Progressbar_Player_Maxi default state with timeshift buffer").left + (1713f / 2 - 10f) * dp
        assertTrue("${bounds["12:15"]} $barEnd", bounds.getValue("12:15").right in barEnd - 2 * dp..barEnd + 1f)
        hub.open(PlayerPlayPauseDemoIntent())
        hub.waitFor("Player Click OK Demo", "Play", "Pause")
    }
}
