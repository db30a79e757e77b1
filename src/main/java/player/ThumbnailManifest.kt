package player

import android.util.Xml
import java.net.URI
import java.time.Instant
import org.xmlpull.v1.XmlPullParser
import tiles.ThumbnailTileModel

/**
 * The thumbnail tile of an MPD at wall-clock [timeMs]: the first image adaptation set with a
 * thumbnail_tile property ("10x1" columns x rows) and a number-based SegmentTemplate; each segment is one
 * tile image covering `duration / timescale` seconds. Null when the MPD has no such set or [timeMs] lies
 * before its availability start.
 */
internal fun thumbnailTileAt(mpd: String, manifestUrl: String, timeMs: Long): ThumbnailTileModel? {
    val xml = Xml.newPullParser()
    xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    xml.setInput(mpd.reader())
    var availabilityStartMs = 0L
    var inImages = false
    var grid: List<Int>? = null
    var template: Map<String, String> = emptyMap()
    var representation: Map<String, String> = emptyMap()
    while (xml.next() != XmlPullParser.END_DOCUMENT) {
        if (xml.eventType == XmlPullParser.END_TAG && xml.name == "AdaptationSet" && inImages) {
            if (grid != null) break
            inImages = false
            template = emptyMap()
            representation = emptyMap()
            continue
        }
        if (xml.eventType != XmlPullParser.START_TAG) continue
        val attrs = (0 until xml.attributeCount).associate { xml.getAttributeName(it) to xml.getAttributeValue(it) }
        when (xml.name) {
            "MPD" -> availabilityStartMs = attrs["availabilityStartTime"]?.let { Instant.parse(it).toEpochMilli() } ?: 0L
            "AdaptationSet" -> inImages = attrs["contentType"] == "image" || attrs["mimeType"]?.startsWith("image/") == true
            "EssentialProperty", "SupplementalProperty" -> if (inImages && attrs["schemeIdUri"]?.endsWith("thumbnail_tile") == true) {
                grid = attrs["value"]?.split('x')?.mapNotNull { it.toIntOrNull() }
            }
            "SegmentTemplate" -> if (inImages) template = template + attrs
            "Representation" -> if (inImages) representation = attrs
        }
    }
    val (columns, rows) = grid?.takeIf { it.size == 2 } ?: return null
    val media = template["media"] ?: return null
    val timescale = template["timescale"]?.toLongOrNull() ?: 1L
    val tileMs = (template["duration"]?.toLongOrNull() ?: return null) * 1000L / timescale
    if (tileMs <= 0 || timeMs < availabilityStartMs) return null
    val index = (timeMs - availabilityStartMs) / tileMs
    val number = index + (template["startNumber"]?.toLongOrNull() ?: 1L)
    val path = media.replace("\$RepresentationID\$", representation["id"] ?: "").replace("\$Number\$", number.toString())
    val startMs = availabilityStartMs + index * tileMs
    return ThumbnailTileModel(
        id = representation["id"] ?: "thumbnail",
        url = URI(manifestUrl).resolve(path).toString(),
        durationMs = tileMs / (columns * rows),
        columns = columns,
        rows = rows,
        width = representation["width"]?.toIntOrNull() ?: 0,
        height = representation["height"]?.toIntOrNull() ?: 0,
        startMs = startMs,
        endMs = startMs + tileMs,
    )
}

