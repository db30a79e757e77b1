package app.ftu2

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstTimeUsageInfoTest {
    private val day = 86_400_000L
    private val now = Date().time

    @Test
    fun theWizardStartsForNewUsersAndAgainOnlyOnceANewGlobalStartHasPassed() {
        val passedStart = FirstTimeUsageInfo("ftu/flow", Date(now - day))
        assertEquals("ftu/flow", passedStart.resolveStartPage(null))
        // finished before the new global start, which has passed: shown again
        assertEquals("ftu/flow", passedStart.resolveStartPage(Date(now - 2 * day)))
        // finished after the global start: not shown
        assertNull(passedStart.resolveStartPage(Date(now)))
        // the global start still lies ahead: not shown to a user who finished
        assertNull(FirstTimeUsageInfo("ftu/flow", Date(now + day)).resolveStartPage(Date(now - 2 * day)))
        // no start page or no global start date: never shown
        assertNull(FirstTimeUsageInfo(null, Date(now - day)).resolveStartPage(null))
        assertNull(FirstTimeUsageInfo("ftu/flow", null).resolveStartPage(null))
    }
}
