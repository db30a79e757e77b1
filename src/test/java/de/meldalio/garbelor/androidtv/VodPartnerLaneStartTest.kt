package de.meldalio.garbelor.androidtv

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The VOD detail page's partner lane from the start: the focused button's lane (a series' episodes) is loaded and shown,
 * its further page loads as DPAD_RIGHT moves along it, and OK opens the focused episode, whose player's BACK returns to it;
 * the play key on an episode's tile plays it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class VodPartnerLaneStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `a series' button shows its episodes lane, which pages along and opens the focused episode`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = openLane()
        // DPAD_RIGHT along the lane loads its second page (episodes 11 and 12) as its places come into view, up to the
        // last episode, whose preview (above the buttons) shows as it takes the focus
        val last = (1..30).asSequence().map { app.press("DPAD_RIGHT") }
            .firstOrNull { screen -> screen.texts.indexOf("Kutter") in 0 until screen.texts.indexOf("Text trailer") }
        assertTrue("the lane's second page loads and its last episode takes the focus: ${app.screens.last().texts}", last != null)
        // OK on it opens that episode's detail page
        val episode = (sequenceOf(app.press("DPAD_CENTER")) + (1..30).asSequence().map { app.look("episode") })
            .firstOrNull { screen -> screen.texts.any { it.startsWith("Hafenwache - Episode") } }
        assertTrue("OK opens the focused episode: ${app.screens.last().texts}", episode?.texts?.contains("Hafenwache - Episode 7 - Kutter") == true)
        // its trailer button plays it; BACK hides the mini player, BACK again returns to the episode's detail page
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        val player = (sequenceOf(app.screens.last()) + (1..30).asSequence().map { app.look("player") })
            .firstOrNull { screen -> "Text trailer" !in screen.texts && screen.texts.any { " / " in it } }
        assertTrue("the episode plays: ${app.screens.last().texts}", player != null)
        listOf("BACK", "BACK").forEach { app.press(it) }
        val back = (sequenceOf(app.screens.last()) + (1..30).asSequence().map { app.look("back") })
            .firstOrNull { screen -> "Text trailer" in screen.texts }
        assertTrue("BACK returns to the episode: ${app.screens.last().texts}", back?.texts?.contains("Hafenwache - Episode 7 - Kutter") == true)
    }

    @Test
    fun `the play key on an episode's tile plays it, and BACK returns to the series' page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = openLane()
        val player = (sequenceOf(app.press("MEDIA_PLAY")) + (1..30).asSequence().map { app.look("player") })
            .firstOrNull { screen -> "Hafenwache - Episode 1 - Nebel" in screen.texts && screen.texts.any { " / " in it } }
        assertTrue("the first episode plays: ${app.screens.last().texts}", player != null)
        listOf("BACK", "BACK").forEach { app.press(it) }
        val back = (sequenceOf(app.screens.last()) + (1..30).asSequence().map { app.look("back") })
            .firstOrNull { screen -> "Hafenwache" in screen.texts && "Text trailer" in screen.texts }
        assertTrue("BACK returns to the series' page: ${app.screens.last().texts}", back != null)
    }

    /** The Serien page's stage tile (Hafenwache), its detail page, its trailer button, which brings the episodes lane, and DPAD_DOWN into the lane. */
    private fun openLane(): AppSession {
        val app = AppSession.start().also { app = it }
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        val lane = (sequenceOf(app.press("DPAD_DOWN")) + (1..30).asSequence().map { app.look("lane") })
            .firstOrNull { screen -> "EPISODES" in screen.texts && "Nebel" in screen.texts }
        assertTrue("the episodes lane shows: ${app.screens.last().texts}", lane != null)
        app.press("DPAD_DOWN")
        return app
    }
}
