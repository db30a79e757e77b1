package dialogs.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.dialogs.Dialogs02DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The specialized dialogs demo: its portal entry, and a button's dialog on the first dialog layer, whose events the page's message list logs. */
@RunWith(RobolectricTestRunner::class)
class Dialogs02DemoTest : DemoHubTest() {
    @Test
    fun theLoginButtonShowsTheLoginDialogAndItsStartIsLogged() {
        hub = hostDemoHub(DialogsDemoList(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::DialogsTests"), dialogs = true)
        hub.waitFor("GenericDialog Examples", "Specialized Dialogs")

        hub.open(Dialogs02DemoIntent())
        hub.waitFor("Login User & PWD", "overlayWithTile", "ChangePin")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("Login title", "Login button", "Message Login: DialogMessageStart(id=)")
    }
}
