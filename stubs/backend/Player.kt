package backend

/*
 * Stand-in for the operator's playout: the CTS media selector's SMIL playlist (a channel's, a
 * recording's or a VOD asset's stream) and the DASH manifests (MPD) it names, which the media3
 * stand-in (stubs/androidx/media3) loads: a live channel's manifest is dynamic around the current
 * time, a programme's, recording's or asset's is static and as long as it. The manifests name no
 * segments (the stand-in player renders no video). The DRM licence server always refuses.
 */

import java.time.Duration
import java.time.Instant

fun Routes.player() {
    // the media selector: /cts/media/ACCOUNT/media/PID?format=SMIL, PID "media-CHANNEL" (live), a programme's (a recording) or a VOD asset's id
    get("/cts/media/{account}/media/{pid}") { call -> smil(call.param("pid")!!) }
    get("/player/{kind}/{id}/manifest.mpd") { call ->
        val id = call.param("id")!!
        when (call.param("kind")) {
            "live" -> Data.channel(id)?.let { Reply.text(mpd(live = true, Data.DAY), "application/dash+xml") }
            "recording" -> Data.programme(id)?.let { Reply.text(mpd(live = false, it.end - it.start), "application/dash+xml") }
            else -> Data.asset(id)?.let { asset ->
                val minutes = asset.episodes.firstOrNull { it.id == id }?.minutes ?: asset.minutes
                Reply.text(mpd(live = false, minutes * 60_000L), "application/dash+xml")
            }
        } ?: Reply.status(404)
    }
    any("/drm/license") { Reply.status(403, "licence refused") }
}

private fun smil(pid: String): Reply {
    val channel = Data.channel(pid.removePrefix("media-"))
    val stream = when {
        channel != null -> "${Backend.base}/player/live/${channel.id}/manifest.mpd"
        Data.programme(pid) != null -> "${Backend.base}/player/recording/$pid/manifest.mpd"
        Data.asset(pid) != null -> "${Backend.base}/player/vod/$pid/manifest.mpd"
        else -> null
    }
    val body = if (stream == null) {
        """<video src=""><param name="exception" value="InvalidMediaPid"/></video>"""
    } else {
        """<video src="$stream" title="$pid" type="application/dash+xml"><param name="pid" value="$pid"/><param name="licenseUrl" value="${Backend.base}/drm/license"/></video>"""
    }
    return Reply.text("""<?xml version="1.0" encoding="UTF-8"?><smil xmlns="http://www.w3.org/2005/SMIL21/Language"><body><seq>$body</seq></body></smil>""",
        "application/smil+xml")
}

/** A manifest of one period with a video and an audio adaptation set. */
private fun mpd(live: Boolean, durationMs: Long): String {
    val duration = Duration.ofMillis(durationMs).toString()
    val head = if (live) {
        """type="dynamic" availabilityStartTime="${Instant.now().minusSeconds(3600)}" timeShiftBufferDepth="PT1H" suggestedPresentationDelay="PT10S""""
    } else {
        // a VOD window starts at the epoch, as the operator's VOD packager writes it: the player's position is the position in the title
        """type="static" availabilityStartTime="1970-01-01T00:00:00Z" mediaPresentationDuration="$duration""""
    }
    return """<?xml version="1.0" encoding="UTF-8"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" profiles="urn:mpeg:dash:profile:isoff-live:2011" minBufferTime="PT2S" $head>
  <Period id="0" start="PT0S">
    <AdaptationSet id="1" contentType="video" mimeType="video/mp4" codecs="avc1.640028" frameRate="25">
      <Representation id="video-1080" bandwidth="6000000" width="1920" height="1080"/>
      <Representation id="video-720" bandwidth="3000000" width="1280" height="720"/>
    </AdaptationSet>
    <AdaptationSet id="2" contentType="audio" mimeType="audio/mp4" codecs="mp4a.40.2" lang="de" label="Deutsch">
      <Representation id="audio-de" bandwidth="128000"/>
    </AdaptationSet>
  </Period>
</MPD>
"""
}
