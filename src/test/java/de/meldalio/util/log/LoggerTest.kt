package de.meldalio.util.log

import android.util.Log
import app.log.AndroidLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    @Test
    fun installedAndroidLoggerWritesFromItsLevelUpAndBuildsNoFilteredMessage() {
        ShadowLog.clear()
        Logger.install(AndroidLogger(Logger.Level.WARN, false))
        var built = false

        Logger.d("T") { built = true; "dropped" }
        Logger.warn("T") { "careful" }
        Logger.e("T", "failed", IllegalStateException("x"))
        Logger.log(Logger.Level.INFO, "T") { "dropped too" }

        assertFalse(built)
        val logs = ShadowLog.getLogsForTag("T")
        assertEquals(listOf(Log.WARN to "careful", Log.ERROR to "failed"), logs.map { it.type to it.msg })
        assertEquals("x", logs[1].throwable.message)
    }
}
