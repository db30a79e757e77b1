package recording

import de.meldalio.tv.cts.model.npvr.RecordingState
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingModelsTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun quotaReachedOnlyForForbiddenWithTheQuotaMessage() {
        fun parse(s: String) = json.decodeFromString(CtsNpvrExceptionResponse.serializer(), s)
        assertTrue(parse("""{"code":403,"details":"recorded hours QUOTA reached for this user"}""").isRecordedHoursQuotaReached())
        assertFalse(parse("""{"code":500,"details":"Recorded Hours quota reached for this user"}""").isRecordedHoursQuotaReached())
        assertFalse(parse("""{"code":403}""").isRecordedHoursQuotaReached())
    }

    @Test
    fun recordingStatesDecodeFromTheirWireNames() {
        val params = json.decodeFromString(
            GetRecordingsParams.serializer(),
            """{"limit":5,"states":["TO_DELETE","RECORDED","SOMETHING_NEW"]}""",
        )
        assertEquals(listOf(RecordingState.ToBeDeleted, RecordingState.Recorded, RecordingState.Unknown), params.states)
    }

    @Test
    fun aScheduledRecordingWhoseEndHasPassedIsFilteredAsFailed() {
        fun item(id: String, end: String) = json.decodeFromString(
            SingleRecordingItem.serializer(),
            """{"id":"$id","recordingStatus":"SCHEDULED","startDateTime":"2020-01-01T10:00Z","endDateTime":"$end",""" +
                """"recordingDuration":"PT30M","playbackUrl":"","listing":{"id":"l$id","guid":"g$id","startTime":"2020-01-01T10:00Z"}}""",
        )
        val list = ExtendedRecordingsList(listOf(item("past", "2020-01-01T11:00Z"), item("next", "2999-01-01T11:00Z")))
        assertEquals(listOf("past"), list.withFilters(false, false, true).allRecordings.map { it.id })
        assertEquals(listOf("next"), list.withFilters(true, false, false).allRecordings.map { it.id })
    }
}
