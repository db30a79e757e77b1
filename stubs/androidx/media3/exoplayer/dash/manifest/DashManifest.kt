// Stand-in for androidx.media3.exoplayer.dash.manifest (DashManifest, Period, AdaptationSet, EventStream) and
// androidx.media3.extractor.metadata.emsg.EventMessage (media3, Google's repository only): the parts of an MPD
// that the app and the stand-in player read, parsed from the MPD's XML.
package androidx.media3.exoplayer.dash.manifest

import android.util.Xml
import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.extractor.metadata.emsg.EventMessage
import java.io.InputStream
import java.time.Duration
import java.time.Instant
import java.util.UUID
import org.xmlpull.v1.XmlPullParser

class DashManifest(
    @JvmField val availabilityStartTimeMs: Long,
    @JvmField val durationMs: Long,
    @JvmField val dynamic: Boolean,
    @JvmField val timeShiftBufferDepthMs: Long,
    @JvmField val suggestedPresentationDelayMs: Long,
    private val periods: List<Period>,
) {
    fun getPeriodCount(): Int = periods.size
    fun getPeriod(index: Int): Period = periods[index]
}

class Period(
    @JvmField val id: String?,
    @JvmField val startMs: Long,
    @JvmField val adaptationSets: List<AdaptationSet>,
    @JvmField val eventStreams: List<EventStream>,
)

class AdaptationSet(@JvmField val id: Long, @JvmField val type: Int, @JvmField val formats: List<Format>) {
    fun toTrackGroup(): TrackGroup = TrackGroup(id.toString(), *formats.toTypedArray())
}

class EventStream(
    @JvmField val events: Array<EventMessage>,
    @JvmField val presentationTimesUs: LongArray,
    @JvmField val schemeIdUri: String,
    @JvmField val value: String,
    @JvmField val timescale: Long,
)

/** Reads an MPD document. */
class DashManifestParser {
    /** Malformed XML becomes a ParserException, as the player's load error policy expects. */
    fun parse(input: InputStream): DashManifest = try {
        parseMpd(input)
    } catch (e: org.xmlpull.v1.XmlPullParserException) {
        throw androidx.media3.common.ParserException("malformed MPD", e)
    } catch (e: RuntimeException) {
        throw androidx.media3.common.ParserException("malformed MPD", e)
    }

    private fun parseMpd(input: InputStream): DashManifest {
        val xml = Xml.newPullParser()
        xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        xml.setInput(input, null)
        var manifest: DashManifest? = null
        var dynamic = false
        var availabilityStart = C.TIME_UNSET
        var duration = C.TIME_UNSET
        var depth = C.TIME_UNSET
        var delay = C.TIME_UNSET
        val periods = mutableListOf<Period>()
        var periodId: String? = null
        var periodStart = 0L
        var sets = mutableListOf<AdaptationSet>()
        var streams = mutableListOf<EventStream>()
        var setAttrs: Map<String, String> = emptyMap()
        var setFormats = mutableListOf<Format>()
        var setDrm: DrmInitData? = null
        var streamAttrs: Map<String, String> = emptyMap()
        val events = mutableListOf<Pair<Long, EventMessage>>()
        var eventAttrs: Map<String, String>? = null
        var eventText = StringBuilder()
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            when (xml.eventType) {
                XmlPullParser.START_TAG -> {
                    val attrs = (0 until xml.attributeCount).associate { xml.getAttributeName(it).substringAfter(':') to xml.getAttributeValue(it) }
                    when (xml.name.substringAfter(':')) {
                        "MPD" -> {
                            dynamic = attrs["type"] == "dynamic"
                            availabilityStart = attrs["availabilityStartTime"]?.let { Instant.parse(it).toEpochMilli() } ?: C.TIME_UNSET
                            duration = durationMs(attrs["mediaPresentationDuration"])
                            depth = durationMs(attrs["timeShiftBufferDepth"])
                            delay = durationMs(attrs["suggestedPresentationDelay"])
                        }
                        "Period" -> {
                            periodId = attrs["id"]; periodStart = durationMs(attrs["start"]).takeIf { it != C.TIME_UNSET } ?: 0L
                            sets = mutableListOf(); streams = mutableListOf()
                        }
                        "AdaptationSet" -> { setAttrs = attrs; setFormats = mutableListOf(); setDrm = null }
                        "ContentProtection" -> attrs["schemeIdUri"]?.takeIf { it.startsWith("urn:uuid:") }?.let {
                            setDrm = DrmInitData("cenc", UUID.fromString(it.removePrefix("urn:uuid:")))
                        }
                        "Representation" -> setFormats += Format.Builder()
                            .setId(attrs["id"])
                            .setLabel(setAttrs["label"])
                            .setLanguage(attrs["lang"] ?: setAttrs["lang"])
                            .setAverageBitrate(attrs["bandwidth"]?.toIntOrNull() ?: Format.NO_VALUE)
                            .setCodecs(attrs["codecs"] ?: setAttrs["codecs"])
                            .setContainerMimeType(attrs["mimeType"] ?: setAttrs["mimeType"])
                            .setSampleMimeType(sampleMime(attrs["mimeType"] ?: setAttrs["mimeType"], setAttrs["contentType"], attrs["codecs"] ?: setAttrs["codecs"]))
                            .setWidth(attrs["width"]?.toIntOrNull() ?: Format.NO_VALUE)
                            .setHeight(attrs["height"]?.toIntOrNull() ?: Format.NO_VALUE)
                            .setFrameRate(frameRate(attrs["frameRate"] ?: setAttrs["frameRate"]))
                            .setDrmInitData(setDrm)
                            .build()
                        "EventStream" -> { streamAttrs = attrs; events.clear() }
                        "Event" -> { eventAttrs = attrs; eventText = StringBuilder() }
                    }
                }
                XmlPullParser.TEXT -> if (eventAttrs != null) eventText.append(xml.text)
                XmlPullParser.END_TAG -> when (xml.name.substringAfter(':')) {
                    "Event" -> eventAttrs?.let { a ->
                        val timescale = streamAttrs["timescale"]?.toLongOrNull() ?: 1L
                        val data = (a["messageData"] ?: eventText.toString().trim()).toByteArray()
                        events += ((a["presentationTime"]?.toLongOrNull() ?: 0L) * 1_000_000L / timescale) to EventMessage(
                            streamAttrs["schemeIdUri"] ?: "", streamAttrs["value"] ?: "",
                            (a["duration"]?.toLongOrNull() ?: 0L) * 1000L / timescale,
                            a["id"]?.toLongOrNull() ?: 0L, data,
                        )
                        eventAttrs = null
                    }
                    "EventStream" -> streams += EventStream(
                        events.map { it.second }.toTypedArray(), events.map { it.first }.toLongArray(),
                        streamAttrs["schemeIdUri"] ?: "", streamAttrs["value"] ?: "",
                        streamAttrs["timescale"]?.toLongOrNull() ?: 1L,
                    )
                    "AdaptationSet" -> sets += AdaptationSet(
                        setAttrs["id"]?.toLongOrNull() ?: sets.size.toLong(),
                        setFormats.firstOrNull()?.let { TrackGroup("", it).type } ?: C.TRACK_TYPE_UNKNOWN, setFormats.toList(),
                    )
                    "Period" -> periods += Period(periodId, periodStart, sets.toList(), streams.toList())
                    "MPD" -> manifest = DashManifest(availabilityStart, duration, dynamic, depth, delay, periods.toList())
                }
            }
        }
        return manifest ?: throw java.io.IOException("no MPD element")
    }

    private fun durationMs(value: String?): Long =
        value?.let { runCatching { Duration.parse(it).toMillis() }.getOrNull() } ?: C.TIME_UNSET

    private fun frameRate(value: String?): Float = value?.let {
        val parts = it.split('/')
        if (parts.size == 2) parts[0].toFloat() / parts[1].toFloat() else it.toFloatOrNull()
    } ?: Format.NO_VALUE.toFloat()

    private fun sampleMime(mime: String?, contentType: String?, codecs: String?): String? = when {
        mime == "application/ttml+xml" || mime == "text/vtt" -> mime
        mime == "application/mp4" && codecs?.startsWith("stpp") == true -> "application/ttml+xml"
        mime?.startsWith("video/") == true || contentType == "video" -> "video/avc"
        mime?.startsWith("audio/") == true || contentType == "audio" -> "audio/mp4a-latm"
        contentType == "text" -> "application/ttml+xml"
        else -> mime
    }
}
