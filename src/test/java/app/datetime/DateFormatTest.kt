package app.datetime

import java.time.Duration
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateFormatTest {

    @Test
    fun relativeDayNamesTheDayOfTheStartAndAnOngoingEvent() {
        initialize(RuntimeEnvironment.getApplication())
        val noon = ZonedDateTime.now().withHour(12).withMinute(0)
        val hour = Duration.ofHours(1)

        assertEquals("Event ongoing", noon.formatRelativeDay(noon - hour, noon + hour))
        assertEquals("Today", (noon + hour.multipliedBy(3)).formatRelativeDay(noon - hour, noon + hour))
        assertEquals("Tomorrow", noon.formatRelativeDay(noon.plusDays(1), noon.plusDays(1) + hour))
        assertEquals("Yesterday", noon.formatRelativeDay(noon.minusDays(1), noon.minusDays(1) + hour))
    }
}
