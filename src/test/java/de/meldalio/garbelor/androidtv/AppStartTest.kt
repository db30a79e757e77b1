package de.meldalio.garbelor.androidtv

import app.R
import backend.Data
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class AppStartTest {
    private var app: AppSession? = null

    /** The app's layers and focus containers are process-wide: the tests after this one start without them. */
    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `the app starts on the home page, GUIDE leaves it, BACK returns and then asks to exit, cancel stays`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        val home = homePage()
        assertTrue("the first page is the home page", app.waitFor(home))
        assertFalse("GUIDE opens another page", home(app.press("GUIDE")))
        assertTrue("BACK returns to the home page", home(app.press("BACK")))
        val exitTitle = RuntimeEnvironment.getApplication().getString(R.string.exitTitle)
        assertTrue("BACK on the home page asks to exit", exitTitle in app.press("BACK").texts)
        // the exit dialog takes the keys: down to its cancel button, OK closes it and the app stays
        app.press("DPAD_DOWN")
        assertFalse("cancel closes the exit dialog", exitTitle in app.press("DPAD_CENTER").texts)
        assertFalse("cancel does not end the app", app.activity.isFinishing)
    }

    @Test
    fun `OK on a VOD tile of the home page opens its detail page, BACK returns home`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        val home = homePage()
        assertTrue("the first page is the home page", app.waitFor(home))
        // down from the personal bar to the stage, whose first tile is the data folder's first title
        app.press("DPAD_DOWN")
        app.press("DPAD_CENTER")
        assertTrue("OK opens the tile's detail page", app.waitFor { Data.assets.first().description in it.texts && !home(it) })
        app.press("BACK")
        assertTrue("BACK returns to the home page", app.waitFor(home))
    }

    @Test
    fun `BACK in a lane takes the focus to the personal bar, not to the exit dialog`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue("the first page is the home page, with its lanes", app.waitFor { homePage()(it) && "FILME" in it.texts })
        // the stage, then the first lane: its first tile (the newest title) shows its preview
        app.press("DPAD_DOWN")
        app.press("DPAD_DOWN")
        assertTrue("the focus is in the first lane", app.waitFor { Data.assets.maxBy { it.year }.description in it.texts })
        val exitTitle = RuntimeEnvironment.getApplication().getString(R.string.exitTitle)
        assertFalse("BACK in a lane does not ask to exit", exitTitle in app.press("BACK").texts)
        // on the bar's Start entry: DPAD_RIGHT shows the Filme page (its genre lanes)
        app.press("DPAD_RIGHT")
        assertTrue("the focus is on the personal bar", app.waitFor { "ACTION" in it.texts })
    }

    @Test
    fun `DPAD_UP from the personal bar reaches the header, whose settings button opens the settings`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue("the first page is the home page", app.waitFor(homePage()))
        // up to the header's search button, right to its settings button
        app.press("DPAD_UP")
        app.press("DPAD_RIGHT")
        val login = RuntimeEnvironment.getApplication().getString(R.string.lln_button_login)
        val settings = app.press("DPAD_CENTER")
        assertTrue(settings.texts.toString(), login in settings.texts)
    }

    @Test
    fun `DPAD_DOWN from the stage reaches the lanes, OK on the first lane's tile opens its detail page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue("the first page is the home page, with its lanes", app.waitFor { homePage()(it) && "FILME" in it.texts })
        // the personal bar, the stage, then the first lane: the newest titles
        app.press("DPAD_DOWN")
        // under load the lanes may still be scrolling into view: looked at again until they stand
        val lane = generateSequence(app.press("DPAD_DOWN")) { app.look("lanes") }.take(5).firstOrNull { "FILME" in it.texts } ?: app.screens.last()
        assertTrue("the lanes keep their own titles: ${lane.texts}", "FILME" in lane.texts)
        app.press("DPAD_CENTER")
        // the detail page draws its texts once its asset has come from the backend stand-in (later on a busy machine)
        assertTrue(app.screens.last().texts.toString(), app.waitFor { Data.assets.maxBy { it.year }.description in it.texts && !homePage()(it) })
    }

    @Test
    fun `DPAD_UP from the first lane shows the stage again as DPAD_DOWN from the personal bar showed it`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue("the first page is the home page, with its lanes", app.waitFor { homePage()(it) && "FILME" in it.texts })
        val stage = app.press("DPAD_DOWN")
        app.press("DPAD_DOWN")
        // below the header (its clock may turn): the stage, without the lane's background and preview, looking again while it slides in
        val back = generateSequence(app.press("DPAD_UP")) { app.look("DPAD_UP") }.take(4)
        assertTrue("the stage shows as before", back.any { pixelsBelowHeader(it) == pixelsBelowHeader(stage) })
    }

    @Test
    fun `OK on a personal bar page entry moves the focus into its first lane, whose tile OK opens`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        val home = homePage()
        assertTrue("the first page is the home page", app.waitFor(home))
        // Filme: its page shows on focus, OK goes to its first lane's first tile (the newest movie)
        app.press("DPAD_RIGHT")
        val newest = Data.assets.filter { !it.isSeries }.maxBy { it.year }
        app.press("DPAD_CENTER")
        assertTrue("OK on the entry previews its first lane's tile", app.waitFor { newest.description in it.texts })
        app.press("DPAD_CENTER")
        assertTrue(app.screens.last().texts.toString(), app.waitFor { newest.description in it.texts && !home(it) })
    }

    @Test
    fun `the start page's lane after its VOD lanes is its audiobooks, each tile once, the focused one's author shown`() {
        val app = AppSession.start().also { app = it }
        assertTrue("the first page is the home page, with its lanes", app.waitFor { homePage()(it) && "FILME" in it.texts })
        // the stage, the lanes Neu, Filme and Serien, then the audiobooks (an audio lane, not a carousel)
        repeat(4) { app.press("DPAD_DOWN") }
        val lane = app.press("DPAD_DOWN")
        assertTrue(lane.texts.toString(), "HÖRBÜCHER" in lane.texts && lane.texts.any { "Robert Louis Stevenson" in it })
        assertTrue(lane.texts.toString(), lane.texts.count { it == "Der Schimmelreiter" } == 1)
    }

    private fun pixelsBelowHeader(screen: AppSession.Screen): List<Int> =
        ImageIO.read(screen.file).let { image -> (200 until image.height step 4).flatMap { y -> (0 until image.width step 4).map { x -> image.getRGB(x, y) } } }

    /** Whether the page shows, looking again while it loads (its data comes from the backend stand-in), for at most 90 seconds. */
    private fun AppSession.waitFor(page: (AppSession.Screen) -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 90_000
        while (!page(screens.last())) if (System.currentTimeMillis() < end) look("home") else return false
        return true
    }

    /**
     * The home page: its header's clock (today's name), which no other page shows, and a VOD title
     * of the backend stand-in's data folder on its stage and lanes.
     */
    private fun homePage(): (AppSession.Screen) -> Boolean {
        val titles = Data.assets.map { it.title }
        return { screen -> screen.texts.any { it.startsWith(SimpleDateFormat("EEEE").format(Date())) } && screen.texts.any { it in titles } }
    }
}
