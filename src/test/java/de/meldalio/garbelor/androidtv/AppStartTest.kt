package de.meldalio.garbelor.androidtv

import app.R
import app.home.DefaultConfigHolder
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
        assertTrue("the first page is the home route's", DefaultConfigHolder.TAG in app.screens.single().texts)
        assertFalse("GUIDE opens another page", DefaultConfigHolder.TAG in app.press("GUIDE").texts)
        assertTrue("BACK returns to the home page", DefaultConfigHolder.TAG in app.press("BACK").texts)
        val exitTitle = RuntimeEnvironment.getApplication().getString(R.string.exitTitle)
        assertTrue("BACK on the home page asks to exit", exitTitle in app.press("BACK").texts)
        // the exit dialog takes the keys: down to its cancel button, OK closes it and the app stays
        app.press("DPAD_DOWN")
        assertFalse("cancel closes the exit dialog", exitTitle in app.press("DPAD_CENTER").texts)
        assertFalse("cancel does not end the app", app.activity.isFinishing)
    }
}
