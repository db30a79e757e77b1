package de.meldalio.garbelor.androidtv

import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class AppStartTest {
    @Test
    fun `the app starts on its first page, and a key opens another page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start()
        val first = app.screens.single()
        assertTrue("the first page shows text", first.texts.isNotEmpty())
        val next = app.press("DPAD_CENTER")
        assertTrue("the opened page shows text", next.texts.isNotEmpty())
        assertNotEquals("the key opens another page", first.texts, next.texts)
    }
}
