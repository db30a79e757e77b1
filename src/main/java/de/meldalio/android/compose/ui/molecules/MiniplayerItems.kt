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
    )

    object Defaults

    /**
     * The companion implements the interface, so extensions on MiniplayerItems can be called
     * through MiniplayerItems itself.
     */
    companion object : MiniplayerItems
}
