/*
 * Holds whether an HDMI audio cable is currently plugged in.
 */
package app.compose.runtime

data class HdmiConnectionState(
    val cablePluggedIn: Boolean
)
