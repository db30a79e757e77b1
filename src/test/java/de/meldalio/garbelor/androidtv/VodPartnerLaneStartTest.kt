package de.meldalio.garbelor.androidtv

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The VOD detail page's partner lane from the start: the focused button's lane (a series' episodes) is loaded and shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class VodPartnerLaneStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `a series' button shows its episodes lane on the detail page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        // the Serien page's stage tile (Hafenwache), its detail page, and the trailer button, which brings the lane
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        val lane = (sequenceOf(app.press("DPAD_DOWN")) + (1..30).asSequence().map { app.look("lane") })
            .firstOrNull { screen -> "EPISODES" in screen.texts && "Nebel" in screen.texts }
        assertTrue("the episodes lane shows: ${app.screens.last().texts}", lane != null)
    }
}
