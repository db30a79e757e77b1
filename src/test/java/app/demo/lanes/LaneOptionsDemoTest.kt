package app.demo.lanes

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane99DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lane options demo: its entry lists it under UI Design / Organisms, and its page shows its two squared lanes. */
@RunWith(RobolectricTestRunner::class)
class LaneOptionsDemoTest : DemoHubTest() {
    @Test
    fun theOptionsDemoIsListedAndItsPageShowsTheShortAndLongLanes() {
        hub = hostDemoHub(LaneOptionsDemoEntry(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_LaneBase_Options Example")
        hub.open(Lane99DemoIntent())
        hub.waitFor("O_LaneBase_Options", "Options (Short)", "Options (Long)", "One Line")
    }
}
