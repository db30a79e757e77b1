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
        hub.open(PlayerPlayPauseDemoIntent())
        hub.waitFor("Player Click OK Demo", "Play", "Pause")
    }
}
