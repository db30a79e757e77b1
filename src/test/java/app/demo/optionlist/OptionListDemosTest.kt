package app.demo.optionlist

import app.demo4.resetDemoHub
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.RadioButtonList01DemoIntent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The option-list demos: each registration lists its entry under UI Design / Organisms, and its page shows its list. */
@RunWith(RobolectricTestRunner::class)
class OptionListDemosTest {
    private lateinit var hub: DemoHub

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }

    @Test
    fun theRadioButtonDemoIsListedAndItsPageShowsTheOptions() {
        hub = hostDemoHub(RadioButtonList01DemoRegistration(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::OrganismsTests"))
        hub.waitFor("O_OptionList_RadioButtons")
        hub.open(RadioButtonList01DemoIntent())
        hub.waitFor("O_OptionList_RadioButton", "Option1", "Diesmal mit einem Hint", "Abgeschaltet")
    }
}
