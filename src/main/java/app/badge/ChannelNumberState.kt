package app.badge

/**
 * A request to the number pad: each new instance closes a pad that is shown, dropping its input.
 */
class ChannelNumberState
