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

/** An age-rated programme on the live player (channel 4, Kino Lokal, whose films are FSK 16): the locked overlay asks for the parental PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LivePinStartTest {
    private var app: AppSession? = null
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `channel 4's FSK 16 film is locked and its enter-PIN button asks for the PIN`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        SettingsStore().update { it.copy(showPconInfoDialog = false) }
        // signed in as a user signs in (the header's settings button, the login entry, the login wizard's code confirmed
        // on another device); the channel 4 right after it is the signed-in user's booked channel
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_CENTER", AppSession.CONFIRM_LOGIN).forEach { app.press(it) }
        assertTrue("signed in", ApplicationClientSam.loggedInState().blockingFirst())
        app.press("4")
        app.press("DPAD_CENTER")
        val locked = context.getString(R.string.ltv_locked_description)
        assertTrue("the programme is locked: ${app.screens.last().texts}", (1..10).any { locked in app.look("locked").texts })
        assertTrue(context.getString(R.string.enter_pin) in app.screens.last().texts)
        app.press("DPAD_CENTER")
        val hint = context.getString(R.string.pin_hint)
        assertTrue("the PIN dialog asks: ${app.screens.last().texts}", (1..10).any { hint in app.look("pin").texts })
    }
}
