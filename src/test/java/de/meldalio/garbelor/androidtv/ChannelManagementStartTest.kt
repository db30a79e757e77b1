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

/**
 * The recordings menu's channel management page (the fuller one, ChannelManagementContent), from the home page signed in:
 * the first channel can't be hidden, the second is; BACK asks to save, and the page opened again shows it hidden.
 */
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

    @Test
    fun `a channel hidden there is stored as BACK leaves the page, and shows hidden when the page opens again`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        val res = RuntimeEnvironment.getApplication()
        // the header's settings button, the recordings entry, its menu's third entry; the page's info area counts the rows
        val open = listOf("DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN")
        (listOf("DPAD_UP", "DPAD_RIGHT") + open).forEach { app.press(it) }
        assertTrue("the page lists the channels: ${app.screens.last().texts}", (1..30).any { app.look("channels").texts.containsAll(listOf("1/5", "Zweites Lokal")) })
        // RIGHT into the first row to its hidden button: the channel the player starts on stays visible
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        val notice = res.getString(R.string.messageChannelNameRecorderIsLogicalChannel)
        assertTrue("the first channel is refused: ${app.screens.last().texts}", (1..10).any { app.look("notice").texts.any { notice in it } })
        // the second row's hidden button hides Zweites Lokal; BACK asks to save, OK saves
        listOf("DPAD_DOWN", "DPAD_CENTER", "BACK").forEach { app.press(it) }
        val save = res.getString(R.string.settings_recordings_channelmgmt_save_title)
        assertTrue("the save dialog shows: ${app.screens.last().texts}", (1..10).any { save in app.look("save dialog").texts })
        app.press("DPAD_CENTER")
        val reloading = res.getString(R.string.settings_recordings_channelmgmt_reloading_channels)
        (1..30).any { app.look("saved").texts.let { texts -> save !in texts && texts.none { reloading in it } } }
        // BACK leaves the page, the recordings menu and the settings; the page opened again shows four channels
        listOf("BACK", "BACK", "BACK").forEach { app.press(it) }
        assertTrue("home again: ${app.screens.last().texts}", "Filme" in app.screens.last().texts)
        open.forEach { app.press(it) }
        assertTrue("the page shows the channel hidden: ${app.screens.last().texts}", (1..30).any { app.look("again").texts.let { "1/4" in it && "Zweites Lokal" !in it } })
    }
}
