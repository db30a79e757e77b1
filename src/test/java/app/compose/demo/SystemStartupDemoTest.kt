package app.compose.demo

import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import app.base.BaseModule
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import androidx.compose.material3.Text
import compose.router.Route
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.FtuPageIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.backend.SystemStartupDemoIntent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend demos' portal entries: listed under Backend Tests; the startup page's button opens the FTU page. */
@RunWith(RobolectricTestRunner::class)
class SystemStartupDemoTest {
    /** The FTU page's own route needs the VOD flow: a page that names it stands in. */
    private class FtuPageStandIn : BaseModule() {
        override suspend fun initialize() =
            NavigationHolders.secondaryHolder.registerRoute { Route(NavigationHolders.secondaryHolder, FtuPageIntent::class) { Text("FTU page") } }
    }

    private lateinit var hub: DemoHub

    @Before
    fun reset() = resetDemoHub()

    /** The hosted composition's layers are registered process-wide: dispose them for the next test. */
    @After
    fun close() {
        if (::hub.isInitialized) hub.close()
        resetDemoHub()
    }

    @Test
    fun theEntriesAreListedAndTheStartupPageOpensTheFtuPage() {
        hub = hostDemoHub(FtuPageStandIn(), SystemStartupDemoEntry(), LoadManifestDemoAction(), portal = DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))
        hub.waitFor("System Startup Pages", "TVHubs - Load Manifest")
        hub.open(SystemStartupDemoIntent())
        hub.waitFor("Trigger System/Startup Pages", "Ftu Page")
        hub.remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        hub.waitFor("FTU page")
    }
}
