package app.tv.lanes

import de.meldalio.tv.vod.model.OutputUrl
import app.storage.AndroidStorage
import fenvelor.FenveLor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvhs.model.FenveLorResponse
import tvhs.model.TileModel
import tvhs.model.TilesModel

@RunWith(RobolectricTestRunner::class)
class FenveLorTilesTest {
    @Test
    fun thePersonalBarPutsASpacerBetweenItsGroupsEditLastAndTheUnwatchedCountOnMyRecordings() {
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        val edit = TileModel(id = 1, onClick = OutputUrl(href = "navigate.fenvelor.edit"))
        val recordings = TileModel(id = 2, onClick = OutputUrl(href = "navigate.myRecordings"))
        val epg = TileModel(id = 3, onClick = OutputUrl(href = "navigate.epg"))
        val response = FenveLorResponse(primary = TilesModel(listOf(recordings, edit)), secondary = TilesModel(listOf(epg)))

        val row = response.buildFenveLorTiles(numberOfUnwatchedPVRs = 4)
        assertEquals(listOf(2, -1, 3, 1), row.tiles.map { it.id })
        assertEquals(2, row.spacerIndex)
        assertEquals(4, (row.tiles[0] as FenveLor.FenveLorTile<*>).notification)

        val first = FenveLorResponse(primary = TilesModel(listOf(edit, epg))).buildFenveLorTiles()
        assertEquals(listOf(1, 3) to -1, first.tiles.map { it.id } to first.spacerIndex)
    }
}
