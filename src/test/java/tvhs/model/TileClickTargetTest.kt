package tvhs.model

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vod.output.OutputActionUrl
import vod.output.ParameterizedOutputUrl

@RunWith(RobolectricTestRunner::class)
class TileClickTargetTest {
    @Test
    fun aPersonalBarTilesClickKeepsItsActionAndParameters() {
        val json = Json { ignoreUnknownKeys = true }
        fun click(onClick: String) = json.decodeFromString(TileModel.serializer(), """{"id":1,"onClick":$onClick}""").onClick

        assertEquals(OutputActionUrl(action = "navigate.epg", parameters = "{}"), click("""{"action":"navigate.epg","parameters":"{}"}"""))
        assertEquals(ParameterizedOutputUrl(parameters = "p", href = "https://vod/lane"), click("""{"href":"https://vod/lane","parameters":"p"}"""))
        assertEquals(OutputUrl(href = "navigate.myRecordings"), click("""{"href":"navigate.myRecordings"}"""))
    }
}
