/*
 * Represents network state as either Disconnected or a Connected snapshot of link type, bandwidth
 * and Wi-Fi details, each reduced to a short label by describe().
 */
package app.hardware

import kotlin.math.ceil

sealed class ConnectionState {
    data object Disconnected : ConnectionState()

    data class Connected(
        val ethernetConnection: Boolean,
        val cellularConnection: Boolean,
        val linkDownstreamBandwidthKbps: Int,
        val linkUpstreamBandwidthKbps: Int,
        val localPrivateInet4Address: String? = null,
        val signalStrength: Int,

        val wifiBand: String,
        val wifiConnection: Boolean,
        val wifiChannelNumber: Int,
        val wifiStandard: String,
        val wifiBandFrequency: Int
    ) : ConnectionState() {
        override fun describe(): String {
            // Wi-Fi takes priority when both Wi-Fi and ethernet are set, and a cellular-only link
            // is labelled unidentified.
            return if (wifiConnection)
                wifiBand
            else if (ethernetConnection) {
                // Rounds up to whole thousands, so 1500 kbps gives Ethernet-2, while 1000 or less
                // gives plain Ethernet.
                if (linkDownstreamBandwidthKbps > 1000) "Ethernet-${ceil(linkDownstreamBandwidthKbps / 1000f).toInt()}" else "Ethernet"
            } else "unidentified"
        }
    }

    open fun describe(): String = "Disconnected"

    companion object
}
