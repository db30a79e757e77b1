package app.compose.runtime

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallIdTrackerTest {
    @Test
    fun newCallIdsLeadBackToTheirCorrelationIdAndBlankOnesStoreNothing() {
        val first = CallIdTracker.createCallId("correlation-1")!!
        val second = CallIdTracker.createCallId("correlation-2")!!

        assertNotEquals(first, second)
        assertEquals("correlation-1", CallIdTracker.findValueByCallId(first))
        assertEquals("correlation-2", CallIdTracker.findValueByCallId(second))
        assertNull(CallIdTracker.createCallId(" "))
        assertNull(CallIdTracker.findValueByCallId("unknown"))
    }
}
