package de.meldalio.garbelor.androidtv

import backend.Data
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A home lane's show-all teaser opens its titles as a grid page (the stand-in's /home/grid), from the start; its tiles take the focus. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class CatalogGridStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `the lane's show-all teaser opens its titles as a grid page, whose tiles take the focus and open their detail page, and BACK returns home`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        val newest = Data.assets.sortedByDescending { it.year }
        // once the lanes have loaded: the stage, then the Start page's lane of the newest titles, along it past its last
        // tile to its teaser
        assertTrue(app.screens.last().texts.toString(), (1..30).any { "Alle anzeigen" in app.look("lanes").texts })
        app.press("DPAD_DOWN")
        app.press("DPAD_DOWN")
        repeat(newest.size) { app.press("DPAD_RIGHT") }
        app.press("DPAD_CENTER")
        // the grid page: the lane's title over a grid of all its titles (the position shows their count)
        val grid = (1..30).asSequence().map { app.look("grid") }.firstOrNull { "NEU" in it.texts && "1/${newest.size}" in it.texts }
        assertTrue(app.screens.last().texts.toString(), grid != null)
        // its first tile has the focus: DPAD_RIGHT moves it to the second (the position follows), OK opens that title's
        // detail page, and BACK returns to the grid
        assertTrue(app.screens.last().texts.toString(), "2/${newest.size}" in app.press("DPAD_RIGHT").texts)
        app.press("DPAD_CENTER")
        val detail = (1..30).asSequence().map { app.look("detail") }.firstOrNull { newest[1].title in it.texts }
        assertTrue(app.screens.last().texts.toString(), detail != null)
        app.press("BACK")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { "1/${newest.size}" in app.look("grid").texts })
        app.press("BACK")
        val home = (1..10).asSequence().map { app.look("BACK") }.firstOrNull { newest.first().title in it.texts && "Serien" in it.texts }
        assertTrue(app.screens.last().texts.toString(), home != null)
    }
}
