package de.meldalio.garbelor.androidtv

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The cast from the start: the VOD detail page's persons lane; OK on a person opens the cast page
 * (name, role, their titles in titled lanes of titled tiles), OK on a title there its detail page, and BACK returns.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class CastPageStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    private fun AppSession.lookFor(name: String, shown: (List<String>) -> Boolean): Boolean =
        shown(screens.last().texts) || (1..30).any { shown(look(name).texts) }

    @Test
    fun `OK on a person of the detail page's cast opens the cast page, whose title opens its detail page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        val castPage = { texts: List<String> -> "Actor" in texts && "Text trailer" !in texts }
        // the first stage tile (Nordlicht): its detail page with its cast
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), app.lookFor("detail") { it.containsAll(listOf("Text trailer", "Lena Berg")) })
        // the trailer button, then the cast lane's first person (her part shows above)
        listOf("DPAD_DOWN", "DPAD_DOWN").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), app.lookFor("person") { "Ida" in it })
        app.press("DPAD_CENTER")
        // her titles, a lane each of movies and series, titled, their tiles too (Nordlicht)
        assertTrue(app.screens.last().texts.toString(), app.lookFor("cast") { castPage(it) && it.containsAll(listOf("Lena Berg", "MOVIES", "Nordlicht")) })
        // her first title (Nordlicht, its preview above) and its detail page
        app.press("DPAD_DOWN")
        assertTrue(app.screens.last().texts.toString(), app.lookFor("title") { castPage(it) && "A pilot stranded in the far north." in it })
        app.press("DPAD_CENTER")
        assertTrue(app.screens.last().texts.toString(), app.lookFor("title detail") { it.containsAll(listOf("NORDLICHT", "Text trailer")) })
        app.press("BACK")
        assertTrue(app.screens.last().texts.toString(), app.lookFor("back") { castPage(it) && "Lena Berg" in it })
    }
}
