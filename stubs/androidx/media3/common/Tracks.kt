// Stand-in for androidx.media3.common Format / TrackGroup / Tracks / TrackSelectionOverride /
// TrackSelectionParameters / DrmInitData (media3, Google's repository only): the track model the app reads and selects in.
package androidx.media3.common

import android.content.Context

class DrmInitData(@JvmField val schemeType: String?, vararg schemeDatas: UUID) {
    @JvmField
    val schemeDataCount: Int = schemeDatas.size
    private val schemes = schemeDatas.toList()
    /** The manifest stand-in reads no PSSH boxes, so a scheme carries no data. */
    fun get(index: Int): SchemeData = SchemeData(schemes[index], null)

    class SchemeData(private val uuid: java.util.UUID, @JvmField val data: ByteArray?) {
        fun matches(schemeUuid: java.util.UUID): Boolean = uuid == schemeUuid
        fun hasData(): Boolean = data != null
    }
}

private typealias UUID = java.util.UUID

class Format private constructor(b: Builder) {
    @JvmField val id: String? = b.id
    @JvmField val label: String? = b.label
    @JvmField val language: String? = b.language
    @JvmField val selectionFlags: Int = b.selectionFlags
    @JvmField val roleFlags: Int = b.roleFlags
    @JvmField val bitrate: Int = b.bitrate
    @JvmField val codecs: String? = b.codecs
    @JvmField val containerMimeType: String? = b.containerMimeType
    @JvmField val sampleMimeType: String? = b.sampleMimeType
    @JvmField val width: Int = b.width
    @JvmField val height: Int = b.height
    @JvmField val frameRate: Float = b.frameRate
    @JvmField val channelCount: Int = b.channelCount
    @JvmField val drmInitData: DrmInitData? = b.drmInitData

    fun buildUpon(): Builder = Builder().setId(id).setLabel(label).setLanguage(language)
        .setSelectionFlags(selectionFlags).setRoleFlags(roleFlags).setAverageBitrate(bitrate).setCodecs(codecs)
        .setContainerMimeType(containerMimeType).setSampleMimeType(sampleMimeType).setWidth(width).setHeight(height)
        .setFrameRate(frameRate).setChannelCount(channelCount).setDrmInitData(drmInitData)

    override fun toString() = "Format($id, $label, $sampleMimeType, $codecs, $bitrate, $language, [$width, $height, $frameRate])"

    class Builder {
        internal var id: String? = null
        internal var label: String? = null
        internal var language: String? = null
        internal var selectionFlags = 0
        internal var roleFlags = 0
        internal var bitrate = NO_VALUE
        internal var codecs: String? = null
        internal var containerMimeType: String? = null
        internal var sampleMimeType: String? = null
        internal var width = NO_VALUE
        internal var height = NO_VALUE
        internal var frameRate = NO_VALUE.toFloat()
        internal var channelCount = NO_VALUE
        internal var drmInitData: DrmInitData? = null
        fun setId(id: String?) = apply { this.id = id }
        fun setLabel(label: String?) = apply { this.label = label }
        fun setLanguage(language: String?) = apply { this.language = language }
        fun setSelectionFlags(flags: Int) = apply { selectionFlags = flags }
        fun setRoleFlags(flags: Int) = apply { roleFlags = flags }
        fun setAverageBitrate(bitrate: Int) = apply { this.bitrate = bitrate }
        fun setCodecs(codecs: String?) = apply { this.codecs = codecs }
        fun setContainerMimeType(mime: String?) = apply { containerMimeType = mime }
        fun setSampleMimeType(mime: String?) = apply { sampleMimeType = mime }
        fun setWidth(width: Int) = apply { this.width = width }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setFrameRate(frameRate: Float) = apply { this.frameRate = frameRate }
        fun setChannelCount(count: Int) = apply { channelCount = count }
        fun setDrmInitData(drm: DrmInitData?) = apply { drmInitData = drm }
        fun build() = Format(this)
    }

    companion object {
        const val NO_VALUE: Int = -1
    }
}

class TrackGroup(@JvmField val id: String, vararg formats: Format) {
    private val formats: List<Format> = formats.toList()
    @JvmField val length: Int = formats.size
    @JvmField val type: Int = formats.firstOrNull()?.let { trackTypeOf(it.sampleMimeType) } ?: C.TRACK_TYPE_UNKNOWN
    fun getFormat(index: Int): Format = formats[index]
    fun indexOf(format: Format): Int = formats.indexOf(format)

    companion object {
        internal fun trackTypeOf(mime: String?): Int = when {
            mime == null -> C.TRACK_TYPE_UNKNOWN
            mime.startsWith("video/") -> C.TRACK_TYPE_VIDEO
            mime.startsWith("audio/") -> C.TRACK_TYPE_AUDIO
            mime.startsWith("text/") || mime == "application/ttml+xml" || mime == "application/x-subrip" -> C.TRACK_TYPE_TEXT
            mime == "application/x-emsg" || mime == "application/id3" -> C.TRACK_TYPE_METADATA
            else -> C.TRACK_TYPE_UNKNOWN
        }
    }
}

class Tracks(groups: List<Group>) {
    val groups: List<Group> = groups.toList()
    fun isEmpty(): Boolean = groups.isEmpty()
    fun containsType(trackType: Int): Boolean = groups.any { it.type == trackType }

    class Group(
        val mediaTrackGroup: TrackGroup,
        private val adaptiveSupported: Boolean,
        private val trackSupport: IntArray,
        private val trackSelected: BooleanArray,
    ) {
        @JvmField val length: Int = mediaTrackGroup.length
        @JvmField val type: Int = mediaTrackGroup.type
        fun getTrackFormat(trackIndex: Int): Format = mediaTrackGroup.getFormat(trackIndex)
        fun getType(): Int = type
        fun isAdaptiveSupported(): Boolean = adaptiveSupported
        fun isSelected(): Boolean = trackSelected.any { it }
        fun isSupported(): Boolean = trackSupport.any { it == FORMAT_HANDLED }
        fun isTrackSelected(trackIndex: Int): Boolean = trackSelected[trackIndex]
    }

    companion object {
        const val FORMAT_HANDLED: Int = 4

        @JvmField
        val EMPTY: Tracks = Tracks(emptyList())
    }
}

class TrackSelectionOverride(@JvmField val mediaTrackGroup: TrackGroup, trackIndices: List<Int>) {
    @JvmField val trackIndices: List<Int> = trackIndices.toList()
    constructor(mediaTrackGroup: TrackGroup, trackIndex: Int) : this(mediaTrackGroup, listOf(trackIndex))
    fun getType(): Int = mediaTrackGroup.type
}

open class TrackSelectionParameters protected constructor(b: Builder) {
    @JvmField val viewportWidth: Int = b.viewportWidth
    @JvmField val viewportHeight: Int = b.viewportHeight
    @JvmField val viewportOrientationMayChange: Boolean = b.viewportOrientationMayChange
    @JvmField val maxVideoWidth: Int = b.maxVideoWidth
    @JvmField val maxVideoHeight: Int = b.maxVideoHeight
    @JvmField val preferredAudioLanguages: List<String> = b.preferredAudioLanguages
    @JvmField val preferredTextLanguages: List<String> = b.preferredTextLanguages
    @JvmField val preferredAudioMimeType: String? = b.preferredAudioMimeType
    @JvmField val disabledTrackTypes: Set<Int> = b.disabledTrackTypes.toSet()
    @JvmField val overrides: Map<TrackGroup, TrackSelectionOverride> = b.overrides.toMap()

    open fun buildUpon(): Builder = Builder(this)

    open class Builder {
        internal var viewportWidth = Int.MAX_VALUE
        internal var viewportHeight = Int.MAX_VALUE
        internal var viewportOrientationMayChange = true
        internal var maxVideoWidth = Int.MAX_VALUE
        internal var maxVideoHeight = Int.MAX_VALUE
        internal var preferredAudioLanguages: List<String> = emptyList()
        internal var preferredTextLanguages: List<String> = emptyList()
        internal var preferredAudioMimeType: String? = null
        internal val disabledTrackTypes = mutableSetOf<Int>()
        internal val overrides = linkedMapOf<TrackGroup, TrackSelectionOverride>()

        constructor()
        @Suppress("UNUSED_PARAMETER")
        constructor(context: Context) : this()
        internal constructor(p: TrackSelectionParameters) : this() {
            viewportWidth = p.viewportWidth; viewportHeight = p.viewportHeight
            viewportOrientationMayChange = p.viewportOrientationMayChange
            maxVideoWidth = p.maxVideoWidth; maxVideoHeight = p.maxVideoHeight
            preferredAudioLanguages = p.preferredAudioLanguages; preferredTextLanguages = p.preferredTextLanguages
            preferredAudioMimeType = p.preferredAudioMimeType
            disabledTrackTypes += p.disabledTrackTypes; overrides += p.overrides
        }

        open fun setViewportSize(width: Int, height: Int, orientationMayChange: Boolean) = apply {
            viewportWidth = width; viewportHeight = height; viewportOrientationMayChange = orientationMayChange
        }
        open fun setMaxVideoSize(width: Int, height: Int) = apply { maxVideoWidth = width; maxVideoHeight = height }
        open fun setPreferredAudioLanguages(vararg languages: String) = apply { preferredAudioLanguages = languages.toList() }
        open fun setPreferredTextLanguages(vararg languages: String) = apply { preferredTextLanguages = languages.toList() }
        open fun setPreferredAudioMimeType(mimeType: String?) = apply { preferredAudioMimeType = mimeType }
        open fun setTrackTypeDisabled(trackType: Int, disabled: Boolean) = apply {
            if (disabled) disabledTrackTypes += trackType else disabledTrackTypes -= trackType
        }
        /** Replaces every override of the same track type with this one. */
        open fun setOverrideForType(override: TrackSelectionOverride) = apply {
            overrides.keys.removeAll { it.type == override.getType() }
            overrides[override.mediaTrackGroup] = override
        }
        open fun addOverride(override: TrackSelectionOverride) = apply { overrides[override.mediaTrackGroup] = override }
        open fun clearOverrides() = apply { overrides.clear() }
        open fun build(): TrackSelectionParameters = TrackSelectionParameters(this)
    }

    companion object {
        @JvmField
        val DEFAULT: TrackSelectionParameters = Builder().build()
    }
}
