package de.meldalio.tv.cts.model

import cts.model.resolveProfile
import de.meldalio.tv.cts.backend.JsonSettings
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListingTest {
    private val json = Json(builderAction = JsonSettings)

    @Test
    fun decodesListingWithProgram() {
        val listing = json.decodeFromString(Listing.serializer(), """
            {"id":"1","guid":"g_1","startTime":1000,"endTime":4000,"era${'$'}hasNPVR":false,
             "recordingPolicies":{},
             "program":{"title":"Tatort","secondaryTitle":"TATORT","pubDate":5000,
              "dt${'$'}originalIds":{"dvbEventTriplet":"1:2:42"},
              "customValues":{"http://cts.comcast.com/fields/tvp/dt:originalIds":{"gnProgram":"7","relatedVODContentIDs":["v1"]}}}}
        """.trimIndent())
        val program = listing.program!!
        assertEquals(3000L, listing.durationMillis)
        assertEquals(false, listing.hasNPVR)
        assertEquals(5000L, program.pubDate!!.time)
        assertEquals("Tatort", program.titleComplete)
        assertEquals("Tatort - TATORT", program.displayTitle)
        assertEquals(42, program.originalIdNumber)
        assertEquals("GN_7", program.gracenoteId)
    }

    @Test
    fun aProgramWithoutRelatedVodIdsResolvesNoProfile() {
        val program = Program(title = "Tatort", tvSeasonId = "s1", originalIds = OriginalIds(relatedVODContentIDs = emptyList()))
        assertNull(program.resolveProfile("basic", "box").tvSeasonId)
    }

    @Test
    fun endBeforeStartHasNoDuration() {
        val listing = Listing.empty.copy(startTime = java.util.Date(2000))
        assertThrows(IllegalArgumentException::class.java) { listing.durationMillis }
    }
}
