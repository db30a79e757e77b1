package de.meldalio.garbelor.androidtv

import app.R
import app.home.DefaultConfigHolder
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
    @Test
    fun `the app starts on the home page, GUIDE leaves it, BACK returns and then asks to exit`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start()
        assertTrue("the first page is the home route's", DefaultConfigHolder.TAG in app.screens.single().texts)
        assertFalse("GUIDE opens another page", DefaultConfigHolder.TAG in app.press("GUIDE").texts)
        assertTrue("BACK returns to the home page", DefaultConfigHolder.TAG in app.press("BACK").texts)
        val exitTitle = RuntimeEnvironment.getApplication().getString(R.string.exitTitle)
        assertTrue("BACK on the home page asks to exit", exitTitle in app.press("BACK").texts)
    }
}
