package app.messaging.serialization

import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.net.messaging.messages.IntentRecording
import de.meldalio.net.messaging.messages.IntentSearch
import de.meldalio.net.messaging.messages.IntentTv
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import messages.Intent2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntentPayloadSerializerTest {

    private fun decode(text: String) = Json.decodeFromString(Intent2.serializer(), text)

    @Test
    fun thePathnamePicksTheIntentClass() {
        assertEquals(IntentRecording(recordingId = "r1"), decode("""{"pathname":"/appcore/recording","recordingId":"r1"}"""))
        assertEquals(
            IntentTv(IntentPayloadType.appcore_livevod, "v7"),
            decode("""{"pathname":"/appcore/livevod","itemId":"v7"}""")
        )
    }

    @Test
    fun searchExtrasKeepTheirJsonText() {
        val search = decode("""{"pathname":"/appcore/search","query":"news","extras":{"a":1}}""") as IntentSearch
        assertEquals("""{"a":1}""", search.extras)
    }

    @Test(expected = SerializationException::class)
    fun anUnknownPathnameIsRefused() {
        decode("""{"pathname":"/appcore/unknown"}""")
    }
}
