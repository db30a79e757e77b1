package de.meldalio.garbelor.androidtv

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The VOD player page from the start: a detail page's trailer button plays through the page's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class VodPlayerStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `the detail page's trailer button opens the VOD player page, which plays and leaves on BACK`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        // the home stage's first tile, its detail page, the trailer button (below the description button)
        listOf("DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_UP").forEach { app.press(it) }
        assertTrue("the detail page offers the trailer: ${app.screens.last().texts}", "Text trailer" in app.screens.last().texts)
        // the player page shows the view model's metadata lines and the position of the stream that plays
        val player = (sequenceOf(app.press("DPAD_CENTER")) + (1..5).asSequence().map { app.look("playing") })
            .firstOrNull { screen -> screen.texts.any { it.endsWith("/ 1:44:00") } }
        assertTrue("the VOD player plays Nordlicht: ${app.screens.last().texts}", player != null && "Nordlicht" in player.texts && player.texts.any { "FSK 12" in it })
        val detail = app.press("BACK")
        assertTrue("BACK leaves the player for the detail page: ${detail.texts}", "Text trailer" in detail.texts)
    }
}
