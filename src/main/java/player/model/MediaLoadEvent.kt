/*
 * Describes one media load notification by its phase, the kind of data loaded, the track it
 * concerns and an optional URI, and maps that combination to a stream-start monitoring sub-type.
 * The sub-type is computed on each call from the stored fields rather than cached. Equality,
 * hashing and toString use all four fields, so two events built from the same values are equal.
 */
package player.model

import android.net.Uri
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.player.model.MediaLoadEventDataType
import de.meldalio.android.compose.player.model.MediaLoadEventType
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * All fields are fixed at construction; only uri may be omitted, in which case it is null.
 */
public class MediaLoadEvent(
    /** The type of the event. */
    private val type: MediaLoadEventType,
    /** The type of the data for the event. */
    private val dataType: MediaLoadEventDataType,
    /** The TrackType for which the event occurs. */
    private val trackType: TrackType,

    private val uri: Uri? = null,

    ) {
    public fun getDataType(): MediaLoadEventDataType {
        return dataType
    }

    public fun getTrackType(): TrackType {
        return trackType
    }

    public fun getType(): MediaLoadEventType {
        return type
    }

    public fun getUri(): Uri? {
        return uri
    }


    /**
     * The branches are mutually exclusive, so their order does not change the result; each one
     * matches only LOAD_START or LOAD_END, and any combination not listed, such as an AD or
     * UNKNOWN data type or another event type, falls through to LOAD_OTHER_MEDIA.
     */
    public fun getStartStreamEventSubType(): SystemMonitoring.StartStreamPlaybackEventSubType = when {
        // Manifest, time synchronization and DRM loads ignore trackType; for example, a MANIFEST
        // LOAD_START on an AUDIO track still gives LOAD_START_MANIFEST.
        dataType == MediaLoadEventDataType.MANIFEST && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_MANIFEST
        dataType == MediaLoadEventDataType.MANIFEST && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_MANIFEST

        dataType == MediaLoadEventDataType.TIME_SYNCHRONIZATION && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_TIME_SYNC
        dataType == MediaLoadEventDataType.TIME_SYNCHRONIZATION && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_TIME_SYNC

        // Initialization loads are split by track, but only VIDEO and AUDIO are handled;
        // MEDIA_INITIALIZATION on a SUBTITLES track yields LOAD_OTHER_MEDIA.
        dataType == MediaLoadEventDataType.MEDIA_INITIALIZATION && trackType == TrackType.VIDEO && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_VIDEO_INIT
        dataType == MediaLoadEventDataType.MEDIA_INITIALIZATION && trackType == TrackType.VIDEO && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_VIDEO_INIT

        dataType == MediaLoadEventDataType.MEDIA_INITIALIZATION && trackType == TrackType.AUDIO && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_AUDIO_INIT
        dataType == MediaLoadEventDataType.MEDIA_INITIALIZATION && trackType == TrackType.AUDIO && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_AUDIO_INIT

        dataType == MediaLoadEventDataType.DRM && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_DRM
        dataType == MediaLoadEventDataType.DRM && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_DRM

        // Segment loads are split by track as well, and here SUBTITLES has its own pair, so MEDIA
        // with SUBTITLES and LOAD_END gives LOAD_END_SUBTITLES_SEGMENT.
        dataType == MediaLoadEventDataType.MEDIA && trackType == TrackType.VIDEO && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_VIDEO_SEGMENT
        dataType == MediaLoadEventDataType.MEDIA && trackType == TrackType.VIDEO && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_VIDEO_SEGMENT

        dataType == MediaLoadEventDataType.MEDIA && trackType == TrackType.AUDIO && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_AUDIO_SEGMENT
        dataType == MediaLoadEventDataType.MEDIA && trackType == TrackType.AUDIO && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_AUDIO_SEGMENT

        dataType == MediaLoadEventDataType.MEDIA && trackType == TrackType.SUBTITLES && type == MediaLoadEventType.LOAD_START -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_START_SUBTITLES_SEGMENT
        dataType == MediaLoadEventDataType.MEDIA && trackType == TrackType.SUBTITLES && type == MediaLoadEventType.LOAD_END -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_END_SUBTITLES_SEGMENT

        else -> SystemMonitoring.StartStreamPlaybackEventSubType.LOAD_OTHER_MEDIA
    }

    override fun toString(): String {
        return "MediaLoadEvent(type=$type, dataType=$dataType, trackType=$trackType, uri=$uri)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaLoadEvent) return false

        if (type != other.type) return false
        if (dataType != other.dataType) return false
        if (trackType != other.trackType) return false
        // A null uri equals only another null uri.
        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the three enum hashes and the uri hash, with 0 for a null uri, matching the fields
        // compared in equals.
        var result = type.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + trackType.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }
}
