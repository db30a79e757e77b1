package dratabex

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid01DemoIntent
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid02DemoIntent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalog grid demo registers under UI-Design / Templates, and its page shows the grid of its tiles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV) // the grid lays its 200 dp tiles out in the columns that fit a TV screen
class CatalogWithGridDemoTest : DemoHubTest() {
    @Test
    fun theGridDemoIsListedAndItsPageShowsTheGridWithItsTiles() {
        hub = hostDemoHub(CatalogWithGrid01Example(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        assertTrue("01 T_CWGrid Examples" in hub.waitFor("01 T_CWGrid Examples"))
        hub.open(CatalogWithGrid01DemoIntent())
        val page = hub.waitFor("Catalog Grid Demo 01", "Tile1", "Tile2")
        // Tile1 and Tile2 carry their labels; the position counts the six tiles.
        assertTrue("$page", page.containsAll(listOf("Catalog Grid Demo 01", "1/6", "Label", "System")))
    }

    /** Their list (in the demo hub) registers both grid demos; the 02 page shows its tiles' labels. */
    @Test
    fun theListHoldsBothGridDemosAndThe02PageShowsItsTiles() {
        hub = hostDemoHub(CatalogWithGridExamples(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("01 T_CWGrid Examples", "02 T_CWGrid Examples")
        hub.open(CatalogWithGrid02DemoIntent())
        hub.waitFor("Catalog Grid Demo 02", "E-Label", "S-Label")
    }
}
