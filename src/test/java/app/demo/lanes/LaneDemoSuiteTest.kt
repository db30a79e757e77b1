package app.demo.lanes

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.organisms.lane.Lane01DemoIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane03DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lane demos (LaneDemoSuite): listed under UI Design / Organisms; the landscape page shows its lanes, the update page takes its number keys. */
@RunWith(RobolectricTestRunner::class)
class LaneDemoSuiteTest : DemoHubTest() {
    @Test
    fun theLaneDemosAreListedAndTheLandscapePageShowsItsLanes() {
        hub = hostDemoHub(LaneDemoSuite(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_LaneBase_Landscape Examples", "O_LaneBase_Portrait Examples", "O_LaneBase Update",
            "O_LaneBase_xxx Selection", "O_LaneBase Performance", "O_LaneBase_Options Example")
        hub.open(Lane01DemoIntent())
        hub.waitFor("O_LaneBase_Landscape", "LOREM IPSUM")
    }

    @Test
    fun theUpdatePageAddsATileOnKeyOne() {
        hub = hostDemoHub(LaneDemoSuite())
        hub.waitFor("UI-Design Tests")
        hub.open(Lane03DemoIntent())
        hub.waitFor("O_LaneBase Update", "tile_9")
        repeat(5) { hub.host.shownTexts() } // the first focus is set on a later frame
        hub.remote.press(KeyCodeConfig.ONE_KEY, hub.host)
        runCatching { hub.waitFor("tile_10") }.onFailure { hub.host.renderPng(java.io.File("target/lane03.png")); throw it }
    }
}
