package analytics.payload

import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent
import de.meldalio.tv.vod.model.tvhs.VodDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import de.meldalio.tv.vod.model.tvhs.VodUsageRights
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VodPlaybackPayloadTest {

    private fun details(info: VodDetailsContentInformation) = "url" to VodDetailsResponse(content = VodDetailsContent(info))

    @Test
    fun vodPlaybackEventIsMappedToTheTealiumPayload() {
        val event = SystemMonitoring.PlaybackEvent(
            playbackType = SystemMonitoring.TealiumEventNames.WatchVOD, eventSubType = SystemMonitoring.PlaybackEventSubType.Play,
            avContentTitle = "", avPlayerSessionId = "p", avPosition = 42, avPreviousEvent = SystemMonitoring.PlaybackEventSubType.Start,
            resolution = "HD", tealium_VODPlayerResource = "https://vod.invalid/player?vod2ItemId=V2&featureType=MainMovie",
            playingVisibility = SystemMonitoring.PlaybackEventPlayingVisibility.Standard, deviceSessionId = "s"
        )
        val episode = details(VodDetailsContentInformation(type = VodDetailsType.EPISODE, id = "e7", title = "Pilot", episodeNumber = 1, seriesTitle = "Show"))
        val season = details(VodDetailsContentInformation(type = VodDetailsType.SEASON, title = "Season 2", seasonNumber = 2))
        val player = VodPlayerResponse(content = VodPlayerContent(
            metadata = VodMetadata(runtimeInSeconds = 90, partnerName = "Studio"), lanes = emptyList(),
            usageRights = listOf(VodUsageRights(quality = "SD", productId = "sd"), VodUsageRights(quality = "HD", productId = "hd", businessModel = "TVOD"))
        ))

        val (mapped, data) = PlaybackAttributesBuilder(mutableMapOf("EventSubType" to "av.play")).apply(event, episode, season, player)
        assertEquals(event, mapped)
        assertEquals("Series", data["AV_Content2ndLevel"])
        assertEquals(42L, data["AV_Position"])
        assertEquals(90_000L, data["ContentDuration"])
        assertEquals("Pilot", data["EpisodeName"])
        assertEquals("Season 2", data["SeasonName"])
        assertEquals("VOD_e7", data["GenericContentId"])
        // the usage right of the played resolution
        assertEquals("hd", data["VODCTSProductId"])
        assertEquals("TVOD", data["VODSegment"])
        assertEquals("V2", data["VODPartnerReferenceIdForFeatureKey"])
        assertEquals("MainMovie", data["VODTypeForFeatureKey"])
        assertEquals("av.play", data["EventSubType"])

        // the payload goes out under the event's Tealium name
        assertEquals(SystemMonitoring.TealiumEventNames.WatchVOD, TealiumEventBuilder.apply(event to data).eventName)
    }
}
