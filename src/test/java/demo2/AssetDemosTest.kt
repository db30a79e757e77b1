package demo2

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.demo4.AppInitializer
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets08DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's demo hub starts AppStartupRunner, which starts DemoItemList: its asset demos are listed under UI-Design / Atoms / Assets Tests, and open. */
@RunWith(RobolectricTestRunner::class)
class AssetDemosTest : DemoHubTest() {
    @Test
    fun theAssetDemosAreListedAndThePinKeypadPageShowsTheKeypadPages() {
        hub = hostDemoHub(AppInitializer(), portal = DemoPortalIntent(4, "DEMO_PORTAL::UIDesignTests::AtomsTest::AssetsTest"))
        hub.waitFor(
            "A_Assets_Logo", "A_Gradients_FullWidth", "A_Gradients_Tile", "A_Assets_Channel_Left", "A_Channel_Left_Full_Height",
            "A_Assets_Channel_Right", "A_Assets_Partnerlogo_Preview", "A_Gradient_Color", "A_Gradient_Color (2)",
            "A_Assets_PINKeypad", "A_Gradients_Player", "Oval Gradients",
        )

        hub.open(Assets08DemoIntent())
        // The keypad's three pages: 1-4, 5-8, then 9 and 0.
        hub.waitFor("1", "4", "5", "8", "9", "0", "Pin keypad label")
    }
}
