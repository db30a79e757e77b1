package de.meldalio.garbelor.androidtv

import app.R
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The hidden menu from the start (three quick INFO keys, then the PIN), its demo portal, and a demo the portal opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class DemoPortalStartTest {
    /** Presses [keys] one by one, then looks until the screen shows [text]. */
    private fun AppSession.reaches(text: String, vararg keys: String) {
        keys.forEach { press(it) }
        assertTrue("$text is not shown: ${screens.last().texts}", text in screens.last().texts || (1..30).any { text in look("wait").texts })
    }

    @Test
    fun `INFO three times and the PIN open the hidden menu, whose demo portal opens the data sources page and the Fenvelor lanes demo`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start()
        // closed however the test ends: the next tests start on the process-wide state it leaves
        try {
            val context = RuntimeEnvironment.getApplication()
            // the three INFO keys count within 400 ms of each other (real time): on a busy machine they are pressed again
            val pinTitle = context.getString(R.string.hiddenMenuPinTitle)
            assertTrue("the PIN dialog is not shown: ${app.screens.last().texts}",
                (1..3).any { pinTitle in app.press("INFO+INFO+INFO").texts || (1..5).any { pinTitle in app.look("wait").texts } })
            // the PIN is the version name's last four characters
            val pin = context.packageManager.getPackageInfo(context.packageName, 0).versionName!!.takeLast(4).map { it.toString() }
            app.reaches(context.getString(R.string.hidden_system_demo_portal), *pin.toTypedArray())
            app.reaches("UI-Design Tests", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")
            // Backend Tests (the second entry) › Update data sources (its sixth): the SAM token and DCM manifest reload page
            app.reaches("Update data sources", "DPAD_RIGHT", "DPAD_CENTER")
            app.reaches("DCM - update manifest", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")
            // back on the portal's top level, its first entry
            app.reaches("UI-Design Tests", "BACK", "BACK", "DPAD_LEFT")
            // two entries a row: UI-Design Tests is the 18th, Organisms Tests its 7th, O_LaneBase_Fenvelor Examples the 6th of these
            app.reaches("Organisms Tests", *Array(8) { "DPAD_DOWN" }, "DPAD_RIGHT", "DPAD_CENTER")
            app.reaches("O_LaneBase_Fenvelor Examples", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER")
            // its three lanes of p1 to p12, the last one holding all twelve
            app.reaches("O_LaneBase_Fenvelor", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")
            assertTrue(app.screens.last().texts.toString(), "p12" in app.screens.last().texts && "O_OptionList_Checkbox" !in app.screens.last().texts)
        } finally {
            app.close()
        }
    }
}
