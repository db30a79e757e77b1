package dialogs.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.dialogs.Dialogs02DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import de.meldalio.garbelor.androidtv.AppSession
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

    /** On the television's screen, where the page's button rows fit. */
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theChangePinButtonShowsTheChangePinScreenWhoseChangeIsLogged() {
        hub = hostDemoHub(DialogsDemoList(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::DialogsTests"), dialogs = true)
        hub.open(Dialogs02DemoIntent())
        hub.waitFor("Login User & PWD", "ChangePin")
        listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.OK_KEY)
            .forEach { hub.remote.press(it, hub.host) }
        hub.waitFor("Change pin title", "Change pin new hint", "Change pin keypad note")
        // the new PIN and its repeat (digit keys, then the keypad's arrows: 1 2 3 4 on its first page); alike, they are checked
        listOf(KeyCodeConfig.ONE_KEY, KeyCodeConfig.TWO_KEY, KeyCodeConfig.THREE_KEY, KeyCodeConfig.FOUR_KEY,
            KeyCodeConfig.UP_KEY, KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.LEFT_KEY).forEach { hub.remote.press(it, hub.host) }
        hub.waitFor("Change pin change", "Change pin retry")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor { it.startsWith("Change PIN: DialogMessage(") && "okay" in it }
    }
}
