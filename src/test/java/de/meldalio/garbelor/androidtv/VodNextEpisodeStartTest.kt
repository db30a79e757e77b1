package de.meldalio.garbelor.androidtv

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The VOD player page's next-episode offers from the start: in an episode's end credits the binge-watching overlay
 * offers the next episode, its buttons take the keys, and OK on Next episode plays it; at an episode's end the page
 * offers the next one and plays it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class VodNextEpisodeStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `in the credits and at the end of a series episode the player offers the next episode and plays it`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        // the Serien page's stage tile (Hafenwache), its detail page, and the play button below the description button
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        app.press("DPAD_DOWN")
        val playing = (sequenceOf(app.press("DPAD_CENTER")) + (1..15).asSequence().map { app.look("playing") })
            .firstOrNull { screen -> screen.texts.any { "Episode 1 - Nebel" in it } && screen.texts.any { it.endsWith("/ 45:00") } }
        assertTrue("the VOD player plays episode 1: ${app.screens.last().texts}", playing != null)
        // 263 skips of 10 s reach some 43:50; with the mini player hidden (BACK), playback enters the end credits (43:55)
        app.press(List(263) { "DPAD_RIGHT" }.joinToString("+"))
        app.press("BACK")
        val credits = app.lookFor("credits", "Next episode")
        assertTrue("the binge-watching overlay offers the next episode: ${credits.texts}", "Watch credits" in credits.texts)
        // its first button (Watch credits) holds the focus: RIGHT moves it to Next episode (not a skip in the player, which
        // would show the mini player), and stops the countdown, so the overlay stays; OK on it plays episode 2
        val stopped = app.press("DPAD_RIGHT")
        assertTrue("RIGHT moves the focus to Next episode: ${stopped.texts}", "Next episode" in stopped.texts && stopped.texts.none { "Nebel" in it || "Ebbe" in it })
        val second = (sequenceOf(app.press("DPAD_CENTER")) + (1..30).asSequence().map { app.look("next") })
            .firstOrNull { screen -> screen.texts.any { "Episode 2 - Ebbe" in it } }
        assertTrue("OK on Next episode plays episode 2: ${app.screens.last().texts}", second != null)
        // 270 skips reach the end of episode 2's 44 minutes; the offer (the mini player's next-episode lane with its
        // auto play countdown) plays the next episode as its countdown ends
        app.press(List(270) { "DPAD_RIGHT" }.joinToString("+"))
        val third = (1..30).asSequence().map { app.look("next") }.firstOrNull { screen -> screen.texts.any { "Episode 3 - Sturm" in it } }
        assertTrue("the next-episode offer plays episode 3: ${app.screens.last().texts}", third != null)
    }
}
