package feeds

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryParamsTest {

    @Test
    fun scheduleRangeRunsEarlierToLaterWhateverTheOrderGiven() {
        val params = ChannelScheduleParams(feedUrl = "f", locationId = "loc", startTime = Date(3_600_000), endTime = Date(0), channelNumber = "7")
        assertEquals(
            listOf("byLocationId" to "loc", "byListingTime" to "1970-01-01T00:00:00Z~1970-01-01T01:00:00Z", "byChannelNumber" to "7"),
            params.queryPairs
        )
    }

    @Test
    fun programFeedAsksByGuidsAndRefusesNone() {
        assertEquals(listOf("byGuid" to "a|b"), ProgramFeedParams(feedUrl = "f", guids = listOf("a", "b"), onlyThumbnails = false).queryPairs)
        val refused = runCatching { ProgramFeedParams(feedUrl = "f", guids = emptyList()).queryPairs }
        assertEquals(IllegalArgumentException::class, refused.exceptionOrNull()!!::class)
    }
}
