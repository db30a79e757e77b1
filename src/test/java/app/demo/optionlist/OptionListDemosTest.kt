package app.demo.optionlist

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.CheckboxList01DemoIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.CheckboxList02DemoIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.RadioButtonList01DemoIntent
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The option-list demos: each registration lists its entry under UI Design / Organisms, and its page shows its list. */
@RunWith(RobolectricTestRunner::class)
class OptionListDemosTest : DemoHubTest() {
    @Test
    fun theRadioButtonDemoIsListedAndItsPageShowsTheOptions() {
        hub = hostDemoHub(RadioButtonList01DemoRegistration(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_OptionList_RadioButtons")
        hub.open(RadioButtonList01DemoIntent())
        hub.waitFor("O_OptionList_RadioButton", "Option1", "Diesmal mit einem Hint", "Abgeschaltet")
    }

    @Test
    fun theRegistryListsTheCheckboxDemosWhosePagesToggleTheAllRowAndAddCheckboxes() {
        hub = hostDemoHub(OptionListDemoRegistry(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_OptionList_RadioButtons", "O_OptionList_Checkbox")

        hub.open(CheckboxList01DemoIntent())
        hub.waitFor("Toggle Show All", "Alles auswählen", "Option1", "Diesmal mit einem Hint")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        val shown = hub.host.textsWhen { "Alles auswählen" !in it }
        assertFalse(shown.toString(), "Alles auswählen" in shown)

        hub.open(CheckboxList02DemoIntent())
        hub.waitFor("O_OptionList_Checkbox 2", "Add Checkbox")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("Checkbox 0")
    }
}
