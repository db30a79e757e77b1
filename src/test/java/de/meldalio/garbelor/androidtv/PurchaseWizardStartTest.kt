package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Renting a title from the start, signed in: the detail page's rent button opens the purchase wizard with the title's
 * offers (vod.json), OK on one goes on to its confirm page, and confirming ends in the wizard's error page, as the
 * backend stand-in's purchase answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class PurchaseWizardStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `the rent button's wizard shows the title's offers and confirming one ends unpaid`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        // Nordlicht's detail page, its trailer button and the rent button right of it, labelled with the lowest price
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), "Rent from 2.99 €" in app.lookFor("detail", "Rent from 2.99 €").texts)
        listOf("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        val offers = app.lookFor("offers", "3.99 €").texts
        assertTrue(offers.toString(), offers.containsAll(listOf("3.99 €", "2.99 €")))
        // the SD offer (the HD one comes first), its confirm page with the started transaction, and confirming it (the
        // focus starts on cancel, as confirm waits for the transaction)
        listOf("DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), "Rent Nordlicht (SD)" in app.lookFor("confirm", "Rent Nordlicht (SD)").texts)
        listOf("DPAD_UP", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), "Error generic" in app.lookFor("unpaid", "Error generic").texts)
    }
}
