package de.meldalio.garbelor.androidtv

import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command (README.md): starts the app and sends the keys of -Dkeys (comma-separated
 * KeyEvent names without KEYCODE_; INFO+INFO+INFO presses keys in quick succession), rendering each
 * screen to target/screens. Without -Dkeys it does not run. -Dftu=new starts as a new device (see AppSession.start).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class AppStart {
    @Test
    fun run() {
        val keys = System.getProperty("keys")
        assumeTrue("the start command runs with -Dkeys=...", keys != null)
        // -Dftu=new: a new device, whose user has not finished the first-time usage wizard (it shows once signed in)
        val app = AppSession.start(ftuDone = System.getProperty("ftu") != "new").also { it.realTime = true }
        keys!!.split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { app.press(it) }
    }
}
