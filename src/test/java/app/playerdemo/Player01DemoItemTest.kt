package app.playerdemo

import app.demo4.resetDemoHub
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The miniplayer template page: listed under UI-Design › Templates, its entry opens the programme in the miniplayer. */
@RunWith(RobolectricTestRunner::class)
class Player01DemoItemTest {
    private lateinit var hub: DemoHub

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }

    @Test
    fun theMiniplayerEntryOpensTheProgrammeInTheMiniplayer() {
        hub = hostDemoHub(Player01DemoItem(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("T_Player_Miniplayer")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("The Pembrokeshire Murders - Episode 2")
    }
}
