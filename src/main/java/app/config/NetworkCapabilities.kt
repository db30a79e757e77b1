/*
 * Converts NetworkCapabilities from a network callback into a ConnectionState, filling in Wi-Fi
 * details only for Wi-Fi transports.
 */
package app.config

import android.content.Context
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import app.hardware.ConnectionState

fun ConnectionState.Companion.toNetworkState(context: Context, networkCapabilities: NetworkCapabilities? = null): ConnectionState =
    if (networkCapabilities != null) {
        val n = networkCapabilities
        val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = when {
            // From API level 31, Wi-Fi details come from the capabilities' transportInfo, which
            // becomes null here when it is not a WifiInfo; older levels read
            // WifiManager.connectionInfo.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> n.transportInfo as? WifiInfo
            else -> manager.connectionInfo
        }
        val builder = NetworkInfoBuilder()
            .setConnected(n.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            .setHidden(n.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            .setTxSpeed(n.linkDownstreamBandwidthKbps)
            .setRxSpeed(n.linkUpstreamBandwidthKbps)
        // Channel, band, RSSI, standard and frequency are set only when the network has Wi-Fi
        // transport.
        if (n.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            builder
                .setChannel(info)
                .setBand(info)
                .setRssi(info)
                .setStandard(info)
                .setFrequency(info)
        }
        builder.build()
    } else {
        ConnectionState.Disconnected
    }
