package app.lanes

import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.MyMoviesInfo

@RunWith(RobolectricTestRunner::class)
class MyMoviesInfoExtendedTest {

    @Test
    fun mergeKeepsTheEntrysSeasonAndSeriesIds() {
        val entry = MyMoviesInfo(id = "episode-3", seasonId = "season-1", seriesId = "series-7",
            isPurchased = true, purchaseDate = ZonedDateTime.parse("2024-05-17T10:00:00Z"))

        val merged = MyMoviesInfoExtended.empty.merge(entry)

        assertEquals("episode-3", merged.id)
        assertEquals("season-1", merged.seasonId)
        assertEquals("series-7", merged.seriesId)
    }
}
