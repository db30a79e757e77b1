package composable.demos

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import de.meldalio.app.dev.composabletests.basics.FocusableDemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The focusable demo's entry opens the page of FocusableDemoComposables: its hint and the three focusables. */
@RunWith(RobolectricTestRunner::class)
class FocusableDemoTest : DemoHubTest() {
    @Test
    fun theFocusablePageShowsItsFocusablesAndTextRows() {
        hub = hostDemoHub(FocusableDemoRegistration())
        hub.open(FocusableDemoIntent())
        // (its last two rows clear or replace their texts' semantics, so they show no text to the test)
        hub.waitFor("Click on any focusable to bring it into focus:", "Focusable 1", "Focusable 2", "Focusable 3")
    }
}
