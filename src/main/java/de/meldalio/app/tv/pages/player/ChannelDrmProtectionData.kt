package de.meldalio.app.tv.pages.player

/**
 * Data object to hold the active state of channel drm protection
 */
internal data class ChannelDrmProtectionData(
    val channelNumber: Int,
    val backendChannelNumber: Int,
    val isDrmProtected: Boolean,
    val timestamp: Long,
)
