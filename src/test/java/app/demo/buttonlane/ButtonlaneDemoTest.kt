package app.demo.buttonlane

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane01DemoIntent
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane02DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The button lane demos: their module lists both pages under UI Design / Organisms; each shows its lanes' function buttons. */
@RunWith(RobolectricTestRunner::class)
class ButtonlaneDemoTest : DemoHubTest() {
    @Test
    fun theModuleListsBothPagesWhichShowPrimaryAndSecondaryFunctions() {
        hub = hostDemoHub(ButtonlaneDemoModule(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_Buttonlane Examples")
        hub.open(Buttonlane01DemoIntent())
        hub.waitFor("O_Buttonlane", "Abspielen bei", "Ab 13,99€ kaufen", "In App öffnen", "Alle Staffeln")
        hub.open(Buttonlane02DemoIntent())
        hub.waitFor("O_Buttonlane", "Aufnehmen", "Abspielen bei", "Alle Staffeln")
    }
}
