package vod.output

import de.meldalio.tv.vod.model.tvhs.GroupGridItem
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.SubAssetLaneResponse
import tvhs.model.UnknownGridItem

@RunWith(RobolectricTestRunner::class)
class ResourceBaseResponseTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun laneAnswerIsReadByItsTypeAndWrittenThroughItsClass() {
        val answer = """{"${'$'}type":"subassetlane","content":{"items":[{"type":"Group","id":"g1","title":"Serien","size":3}]}}"""
        val response = json.decodeFromString(ResourceBaseResponse.serializer(), answer)
        assertTrue(response is SubAssetLaneResponse)
        val item = (response as SubAssetLaneResponse).getGridItems().single() as GroupGridItem
        assertEquals("Serien", item.title)
        assertTrue(json.encodeToString(ResourceBaseResponse.serializer(), response).contains(""""title":"Serien""""))
    }

    @Test
    fun gridItemOfUnknownTypeBecomesUnknownItem() {
        val answer = """{"${'$'}type":"subassetlane","content":{"items":[{"type":"Hologram"}]}}"""
        val response = json.decodeFromString(ResourceBaseResponse.serializer(), answer) as SubAssetLaneResponse
        assertSame(UnknownGridItem, response.getGridItems().single())
    }
}
