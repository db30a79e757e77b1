package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.ui.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.SettingsStore

/** An age-rated VOD title (FSK 16) played from its detail page: the VOD route's parental PIN dialog asks for the PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class ParentalPinDialogTest {
    private var app: AppSession? = null
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `playing an FSK 16 title asks for the PIN and stays paused, and a refused PIN keeps it locked`() {
        val app = signedIn()
        play(app)
        // the PIN dialog asks, and the player does not play on
        val hint = context.getString(R.string.pin_hint)
        assertTrue("the PIN dialog opens: ${app.screens.last().texts}", (1..10).any { hint in app.look("pin").texts })
        val asked = app.screens.last()
        assertTrue("the dialog names the title: ${asked.texts}", asked.texts.any { "Der Uhrmacher" in it })
        // a wrong PIN is refused, the dialog stays and the position stands
        app.press("9+9+9+9")
        val invalid = context.getString(R.string.pcon_pin_invalid)
        assertTrue("a wrong PIN is refused: ${app.screens.last().texts}", (1..10).any { invalid in app.look("refused").texts })
        val first = position(app.screens.last())
        val later = position(app.look("still"))
        assertTrue("the title stays paused: $first, $later", first == later)
    }

    @Test
    fun `BACK on the PIN dialog leaves the player for the detail page`() {
        val app = signedIn()
        play(app)
        val hint = context.getString(R.string.pin_hint)
        assertTrue("the PIN dialog opens: ${app.screens.last().texts}", (1..10).any { hint in app.look("pin").texts })
        app.press("BACK")
        assertTrue("the detail page shows again: ${app.screens.last().texts}", detailShows(app))
    }

    @Test
    fun `signed out, OK on the guest-mode dialog leaves the player for the detail page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        play(app)
        val guest = context.getString(R.string.guestTitleRelaxed)
        // over the player page (whose mini player shows no title while the title is locked)
        assertTrue("the guest-mode dialog asks: ${app.screens.last().texts}", (1..30).any { app.look("guest").texts.let { guest in it && "Text trailer" !in it } })
        app.press("DPAD_CENTER")
        assertTrue("the detail page shows again: ${app.screens.last().texts}", detailShows(app))
    }

    /** Starts the app signed in, as the settings' login button does with a stored token; the youth protection's info dialog was shown before. */
    private fun signedIn(): AppSession {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        SettingsStore().update { it.copy(showPconInfoDialog = false) }
        return app
    }

    /** From the home page: the stage's second tile (Der Uhrmacher, FSK 16), its detail page and OK on its trailer button. */
    private fun play(app: AppSession) {
        // the stage first (on a busy machine the first screen showed only the header, and DPAD_DOWN went to a lane below)
        generateSequence(app.screens.last()) { app.look("home") }.take(30).any { "Button details" in it.texts }
        listOf("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        app.press("DPAD_DOWN")
        assertTrue("the detail page offers the trailer: ${app.screens.last().texts}", "Text trailer" in app.screens.last().texts)
        app.press("DPAD_CENTER")
    }

    /** Whether the detail page (its trailer button) shows again, waiting up to ten screens. */
    private fun detailShows(app: AppSession) = generateSequence(app.screens.last()) { app.look("back") }.take(10).any { "Text trailer" in it.texts }

    /** The position text that the player page shows ("m:ss / h:mm:ss"), if any. */
    private fun position(screen: AppSession.Screen): String? = screen.texts.firstOrNull { it.matches(Regex("[0-9:]+ / [0-9:]+")) }
}
