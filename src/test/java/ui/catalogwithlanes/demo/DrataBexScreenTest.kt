package ui.catalogwithlanes.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.templates.catalogwithlanes.CatalogWithLanes01DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The CatalogWithLanes demo (UI-Design Tests › Templates): its personal bar's tiles, each of which opens the demo portal. */
@RunWith(RobolectricTestRunner::class)
class DrataBexScreenTest : DemoHubTest() {
    @Test
    fun okOnAPersonalBarTileOpensTheDemoPortal() {
        hub = hostDemoHub(DemoPortalRegistrationFactory(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("T_CatalogWithLanes Examples")
        hub.open(CatalogWithLanes01DemoIntent())
        hub.waitFor("Startseite", "Einstellungen", "Demo-Portal")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("UI-Design Tests")
    }
}
