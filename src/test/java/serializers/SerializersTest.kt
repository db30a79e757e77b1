package serializers

import java.time.Duration
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SerializersTest {

    private enum class Quality { SD, HD }

    private object QualitySerializer : CaseInsensitiveEnumSerializer<Quality>(kotlin.enums.enumEntries<Quality>(), { it.name }, null)

    @Test
    fun enumNamesMatchWhateverTheirCaseAndWriteLowercase() {
        assertEquals(Quality.HD, Json.decodeFromString(QualitySerializer, "\"hD\""))
        assertEquals("\"sd\"", Json.encodeToString(QualitySerializer, Quality.SD))
    }

    @Test(expected = SerializationException::class)
    fun unknownEnumNameWithoutDefaultIsRefused() {
        Json.decodeFromString(QualitySerializer, "\"uhd\"")
    }

    @Test
    fun booleansTravelAsExactStrings() {
        assertEquals(true, Json.decodeFromString(BooleanStringSerializer, "\"true\""))
        assertEquals("\"false\"", Json.encodeToString(BooleanStringSerializer, false))
    }

    @Test(expected = SerializationException::class)
    fun booleanStringIsCaseSensitive() {
        Json.decodeFromString(BooleanStringSerializer, "\"TRUE\"")
    }

    @Test
    fun isoDurationsReadAndUnparseableTextIsNull() {
        assertEquals(Duration.ofMinutes(90), Json.decodeFromString(DurationStringSerializer, "\"PT1H30M\""))
        assertNull(Json.decodeFromString(DurationStringSerializer, "\"ninety\""))
    }

    @Test
    fun emptyBracketedListReadsBackEmpty() {
        assertEquals(emptyList<String>(), Json.decodeFromString(BracketedStringListSerializer, Json.encodeToString(BracketedStringListSerializer, emptyList())))
    }

    @Test
    fun emptySeparatedListReadsBackEmpty() {
        val serializer = SeparatedStringListSerializer(";")
        assertEquals(emptyList<String>(), Json.decodeFromString(serializer, Json.encodeToString(serializer, emptyList())))
    }
}
