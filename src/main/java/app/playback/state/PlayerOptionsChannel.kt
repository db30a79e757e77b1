package app.playback.state

import feeds.LogicalChannel

/** A channel change drops the previous channel's quality and track options. */
fun PlayerOptions.deactivate() {
    qualities = null
    primaryOptions = null
    secondaryOptions = null
    tertiaryOptions = null
    selectedOption = null
}

/** The qualities the channel's physical channels offer. */
fun PlayerOptions.applyChannelQualities(channel: LogicalChannel) {
    qualities = channel.physicalChannels.keys.toList()
}
