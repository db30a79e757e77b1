package player.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExoPlayerConfigSetTest {
    @Test
    fun missingSectionsDecodeToDefaultsAndDefaultsAreNotWritten() {
        val decoded = Json.decodeFromString(ExoPlayerConfigSet.serializer(), "{}")
        assertEquals(ExoPlayerConfigSet(), decoded)
        assertEquals("{}", Json.encodeToString(ExoPlayerConfigSet.serializer(), decoded))
    }
}
