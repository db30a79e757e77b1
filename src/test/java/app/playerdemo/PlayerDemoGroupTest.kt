package app.playerdemo

import app.demo4.resetDemoHub
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.garbelor.androidtv.AppSession
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player template pages' group: UI-Design › Templates lists both, and the maxi player entry opens its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class PlayerDemoGroupTest {
    private lateinit var hub: DemoHub

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }

    @Test
    fun theMaxiplayerEntryOpensTheProgrammeWithItsFunctionsAndLane() {
        hub = hostDemoHub(PlayerDemoGroup(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("T_Player_Miniplayer", "T_Player_Maxiplayer")
        // the portal lists its entries by name, so the maxi player's comes first and has the focus
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("The Pembrokeshire Murders - Episode 2", "Lane1Tile1")
    }
}
