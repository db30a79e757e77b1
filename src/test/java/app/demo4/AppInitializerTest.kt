package app.demo4

import app.navigation.layer.DemoHubTest
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's demo hub: its own registration of the portal's route and its children's entries make one portal. */
@RunWith(RobolectricTestRunner::class)
class AppInitializerTest : DemoHubTest() {
    @Test
    fun thePortalListsTheTopicsOfTheHubsChildrenAndOpensALevel() {
        val remote = RemoteKeys()
        hub = hostDemoHub(AppInitializer(), remote = remote)
        // topics of its own children and of the 16 demo modules of modules.AppModules
        hub.waitFor("Android Tests", "Backend Tests", "Settings", "Watermark", "List Tests", "ParentalControl Tests")
        repeat(5) { hub.host.shownTexts() } // the first focus is set on a later frame
        remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("Intent Tests", "Services", "System Tests")
    }
}
