package app.messaging.serialization

import app.serialization.SerializableEntity
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.net.messaging.messages.IntentTv
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import messages.IntentMessage
import messages.VirtualKeyMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagePayloadSerializerTest {

    private fun decode(text: String) = Json.decodeFromString(SerializableEntity.serializer(), text)

    @Test
    fun theTypePicksTheMessageClassAndMessagesRoundTrip() {
        assertEquals(
            VirtualKeyMessage(virtualKey = "OK_KEY"),
            decode("""{"${'$'}type":"services.keyevent.sendkey","virtualKey":"OK_KEY"}"""),
        )
        val intent = IntentMessage(intent = IntentTv(IntentPayloadType.appcore_tv, "c1"))
        assertEquals(intent, decode(Json.encodeToString(SerializableEntity.serializer(), intent)))
    }

    @Test(expected = SerializationException::class)
    fun anUnknownTypeIsRefused() {
        decode("""{"${'$'}type":"services.unknown"}""")
    }
}
