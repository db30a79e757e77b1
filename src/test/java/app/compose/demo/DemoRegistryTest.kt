package app.compose.demo

import app.demo4.resetDemoHub
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.backend.LoadDetailsDemoIntent
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend demos' DemoRegistry: its children's portal entries, and the load-details page (added to the holder unlisted). */
@RunWith(RobolectricTestRunner::class)
class DemoRegistryTest {
    @get:Rule
    val backend = LocalBackend()
    private var hub: DemoHub? = null

    @Before
    fun reset() {
        resetDemoHub()
        registerSignedOutContexts()
    }

    @After
    fun close() {
        hub?.close()
        resetDemoHub()
        clearSignedOutContexts()
    }

    @Test
    fun theRegistryListsItsChildrenUnderBackendTests() {
        hub = hostDemoHub(DemoRegistry(), portal = DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))
        hub!!.waitFor("Benchmark", "Update data sources", "TVHubs - Load Manifest", "System Startup Pages", "CMP Integration Demo", "Tokens")
    }

    @Test
    fun theLoadDetailsPageShowsTheDetailsAtItsLink() {
        backend.serveBox { request ->
            if (request.url.encodedPath != "/vod/v1") null
            else """{"${'$'}type":"voddetails","content":{"contentInformation":{"id":"v1","title":"Der Pate","description":"Ein Familienepos"}}}"""
        }
        hub = hostDemoHub(LoadDetailsDemoAction(), portal = DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))
        hub!!.open(LoadDetailsDemoIntent("Der Pate", backend.server.url("/vod/v1").toString()))
        hub!!.waitFor("Der Pate", "Ein Familienepos", "Abspielen")
    }
}
