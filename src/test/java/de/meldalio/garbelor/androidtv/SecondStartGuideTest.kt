package de.meldalio.garbelor.androidtv

import backend.Data
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A second start of the app in the same process (its caches warm from the first) fills the guide, as the first does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class SecondStartGuideTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `after the app is closed and started again, GUIDE shows the programmes on air`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        AppSession.start().close()
        val app = AppSession.start().also { app = it }
        val now = System.currentTimeMillis()
        val onAir = Data.channels.map { channel -> Data.programmes(channel, now, now + 1).single().title }
        app.press("GUIDE")
        val guide = (1..10).asSequence().map { app.look("GUIDE") }.firstOrNull { screen -> onAir.all { title -> screen.texts.any { title in it } } }
        assertTrue(app.screens.last().texts.toString(), guide != null)
    }
}
