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
}
