package app.inputdemo

import app.navigation.layer.DemoHubTest
import app.demo4.AppInitializer
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.app.dev.uidesign.input.BlockInputDemo02Intent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo03Intent
import de.meldalio.app.dev.uidesign.input.InputFieldDemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import keyevent.VirtualKeyEvent

/** The input demos (InputDemoEntries, a child of the demo hub): listed under UI Design / Input, and their pages open. */
@RunWith(RobolectricTestRunner::class)
class InputDemosTest : DemoHubTest() {
    @Test
    fun theInputDemosAreListedAndTheBlockInputPageShowsItsKeyboard() {
        hub = hostDemoHub(InputDemoEntries(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::InputTests"))
        hub.waitFor("BlockInput Ex.01", "BlockInput Ex.02", "InputField Example", "PanelKeyboard Example 01", "T9 Input Example 01")
        hub.open(BlockInputDemo02Intent())
        hub.waitFor("sample.user@mailbox.example", "a", "z", "@streamhub.example")
        hub.waitFor { it.endsWith("onReady") }
    }

    @Test
    fun theAppsDemoHubListsTheInputAndProgressBarTopics() {
        hub = hostDemoHub(AppInitializer(), portal = DemoPortalIntent(2, "DEMO_PORTAL::UIDesignTests"))
        hub.waitFor("M_Input Tests", "ProgressBar Tests")
    }

    @Test
    fun theInputFieldPageShowsItsPresetText() {
        hub = hostDemoHub(InputDemoEntries())
        hub.waitFor("UI-Design Tests")
        hub.open(InputFieldDemoIntent())
        hub.waitFor("Hello world!")
    }

    @Test
    fun typedLettersAndDigitsReachTheBlockInputField() {
        hub = hostDemoHub(InputDemoEntries())
        hub.waitFor("UI-Design Tests")
        hub.open(BlockInputDemo03Intent())
        hub.waitFor { it.endsWith("onReady") }
        // the keys as the remote's key source hands them on: A is also the red key, 1 the digit key
        listOf('a' to KeyCodeConfig.RED_KEY, 'b' to KeyCodeConfig.BACK_KEY, '1' to KeyCodeConfig.ONE_KEY).forEach { (char, key) ->
            hub.remote.root.send(VirtualKeyEvent(char, key, KeyEventAction.Down))
            hub.remote.root.send(VirtualKeyEvent(char, key, KeyEventAction.Up))
        }
        hub.waitFor("ab1")
    }
}
