package app.mapping

import app.eit.EitEventMessage
import app.eit.EitTable
import app.eit.ParentalRatingDescriptor
import app.eit.ShortEventDescriptor
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentMapperTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun anEitEventBecomesAListingNamedByItsShortEventOrTheFallbackTitle() {
        val table = EitTable(eventId = 42, parentalRatingDescriptor = ParentalRatingDescriptor("DEU", 12))
        val listing = EitEventMessage(1, 1_000, 60_000, table).toContent(context)

        assertEquals("42", listing.id)
        assertEquals(Date(61_000), listing.endTime)
        assertEquals("12", listing.program?.ratings?.single()?.rating)
        assertEquals("Fallback title", listing.program?.title)

        val named = EitTable(eventId = 42, shortEventDescriptor = ShortEventDescriptor("deu", "News"))
        assertEquals("News", EitEventMessage(1, 1_000, 60_000, named).toContent(context).program?.title)
    }
}
