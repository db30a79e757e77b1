package de.meldalio.android.compose.ui.molecules

interface MiniplayerItems {

    data class MiniplayerItem(
        val channelNumber: String? = null,
        val channelLogo: String? = null,
        val channelName: String? = null,
        val programTitle: String? = null,
        val metadataItem: Metadata.MetadataItem? = null,
        val isRecording: Boolean = false,
        val isRecordingSingle: Boolean = true,
        val bingeWatchingActive: Boolean = false,
    ) {
        /**
         * An item in the form the LTV miniplayer demo builds it: [id] is the channel number, [logo]
         * the channel logo, [programName] the title; the view has no slot for a lock or a barker
         * channel, so [isLocked] and [isBarker] are not kept.
         */
        constructor(
            id: String?,
            logo: String? = null,
            channelName: String? = null,
            programName: String? = null,
            metadata: Metadata.MetadataItem? = null,
            isLocked: Boolean = false,
            isBarker: Boolean = false,
        ) : this(channelNumber = id, channelLogo = logo, channelName = channelName, programTitle = programName, metadataItem = metadata)

        /**
         * The live player page model's info bar state: [title] is the program title, [isRecordingOngoing] the
         * recording mark; the view has no slot for a lock, so [isPlayable] is not kept.
         */
        constructor(
            title: String?,
            isRecordingOngoing: Boolean,
            isPlayable: Boolean,
            channelNumber: String? = null,
            channelName: String? = null,
            channelLogo: String? = null,
            metadata: Metadata.MetadataItem? = null,
        ) : this(channelNumber, channelLogo, channelName, title, metadata, isRecording = isRecordingOngoing)

        /** A VOD's item as the VOD player page builds it: [title] is the played title. */
        constructor(title: String, metadataItem: Metadata.MetadataItem? = null) : this(programTitle = title, metadataItem = metadataItem)

        /** A running live recording: the title is shortened and followed by the record mark. */
        val isLtvActiveRecording: Boolean get() = isRecording

        /** The record mark is red for a single recording. */
        val showRedRecordIcon: Boolean get() = isRecordingSingle
        val isBingeWatching: Boolean get() = bingeWatchingActive
        val metadata: Metadata.MetadataItem? get() = metadataItem
    }

    object Defaults

    /** The live player page model's name for the item (its info bar's state). */
    typealias State = MiniplayerItem

    /**
     * The companion implements the interface, so extensions on MiniplayerItems can be called
     * through MiniplayerItems itself.
     */
    companion object : MiniplayerItems
}
