package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.ui.R
import backend.UserLists
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The recordings menu's channel management page, from the home page signed in: the user's channels, and OK on the first one's hidden button refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class ChannelManagementStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        UserLists.of("account-anna").removeIf { it.context == "LiveTvPersonalChannelList" || it.context == "LiveTvFavoriteChannelList" }
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    /** Starts the app signed in as anna and opens the recordings menu's channel management page from the home page. */
    private fun openChannelManagement(): AppSession {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        // the header's settings button, the recordings entry, its menu's third entry
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN").forEach { app.press(it) }
        return app
    }

    @Test
    fun `channel management lists the channels, and refuses to hide the player's first`() {
        val app = openChannelManagement()
        val listed = { texts: List<String> -> texts.containsAll(listOf("Erstes Lokal", "Kinder Lokal", "2")) }
        assertTrue("the channels are listed: ${app.screens.last().texts}", (1..30).any { listed(app.look("channels").texts) })
        // RIGHT into the first row to its hidden button: the channel the player starts on stays visible
        repeat(3) { app.press("DPAD_RIGHT") }
        app.press("DPAD_CENTER")
        val notice = RuntimeEnvironment.getApplication().getString(R.string.messageChannelNameRecorderIsLogicalChannel)
        assertTrue("the first channel is refused: ${app.screens.last().texts}", (1..10).any { app.look("notice").texts.any { notice in it } })
    }

    @Test
    fun `a channel hidden there is stored as the settings are left, and shows hidden when the page opens again`() {
        val app = openChannelManagement()
        assertTrue("the channels are listed: ${app.screens.last().texts}", (1..30).any { app.look("channels").texts.contains("Zweites Lokal") })
        // into the page, the first row's hidden button, DOWN: the second row's; OK hides Zweites Lokal (its number goes)
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        val numbers = { texts: List<String> -> texts.count { it.toIntOrNull() != null } }
        assertTrue("the second channel is hidden: ${app.screens.last().texts}", (1..10).any { numbers(app.look("hidden").texts) == 4 })
        // BACK to the recordings menu, the main menu, then out of the settings: the save dialog; OK saves
        listOf("BACK", "BACK", "BACK").forEach { app.press(it) }
        val save = RuntimeEnvironment.getApplication().getString(R.string.settings_recordings_channelmgmt_save_title)
        assertTrue("the save dialog shows: ${app.screens.last().texts}", (1..10).any { save in app.look("save dialog").texts })
        app.press("DPAD_CENTER")
        // the keys go on once the dialog has gone and the channel list has reloaded
        val reloading = RuntimeEnvironment.getApplication().getString(R.string.settings_recordings_channelmgmt_reloading_channels)
        (1..30).any { app.look("saved").texts.let { texts -> save !in texts && texts.none { reloading in it } } }
        // stored: the page opened again (its edits went with it) shows Zweites Lokal hidden, as the account's channel list holds it;
        // back home, the focus is on the header's settings button again
        listOf("DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN").forEach { app.press(it) }
        assertTrue("the page shows the channel hidden: ${app.screens.last().texts}", (1..10).any { app.look("again").texts.let { "Zweites Lokal" in it && numbers(it) == 4 } })
    }
}
