/*
 * Shows a demo page that logs every change of the app's default network into an on-screen console.
 * The show composable keeps one remembered log, registers a connectivity callback for as long as
 * it stays in composition, and appends a block of transport, bandwidth and Wi-Fi details each time
 * the default network's capabilities change. A loss of the default network adds a single line. The
 * page itself is a container keyed by the demo tag and the route location, holding a button column
 * and the log panel.
 */
package app.demo.system

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.system.AndroidNetworkDemoIntent
import app.navigation.layer.LayerScope
import app.demo4.DemoPageFrame
import compose.router.RouteScope
import app.lane.ConsoleLog

interface NetworkDemoScreens {

    companion object NetworkDemoContent {

        @Composable
        fun show(
            ctx: RouteScope<MainRouterIntent, AndroidNetworkDemoIntent>
        ) {
            val context = LocalContext.current
            // Remembered so the collected lines survive recomposition and keep accumulating
            // instead of starting empty on every redraw.
            val output = remember {
                ConsoleLog.LogLines()
            }
            // The Unit key runs this setup once on entering composition; the callback is
            // registered here and removed in onDispose, so leaving the page never leaves a
            // callback behind and recomposition never registers a second one.
            DisposableEffect(Unit) {
                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val wifiManager = context.getSystemService(
                    Context.WIFI_SERVICE
                ) as WifiManager
                val networkCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities
                    ) {
                        // From Android 12 on the Wi-Fi details come with the capabilities themselves
                        val wifiInfo: WifiInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // For a default network that is not Wi-Fi the transport info is no
                            // WifiInfo, so the safe cast yields null.
                            networkCapabilities.transportInfo as? WifiInfo
                        } else {
                            wifiManager.connectionInfo
                        }
                        output.addLine("The default network changed capabilities:")
                        output.addLine("    Ethernet-Connection - " + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        output.addLine("    WiFi-Connection - " + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        output.addLine("    linkDownstreamBandwidthKbps - " + networkCapabilities.linkDownstreamBandwidthKbps)
                        output.addLine("    linkUpstreamBandwidthKbps - " + networkCapabilities.linkUpstreamBandwidthKbps)
                        // When wifiInfo is null these string concatenations print the literal text
                        // "null" rather than failing.
                        output.addLine("    frequency - " + wifiInfo?.frequency)
                        output.addLine("    linkSpeed - " + wifiInfo?.linkSpeed)
                        output.addLine("    rssi - " + wifiInfo?.rssi)
                        // The wifiStandard property only exists from API level 30, so older
                        // devices skip this line entirely.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            output.addLine("    wifiStandard - " + wifiInfo?.wifiStandard)
                        }
                        // The empty line separates one capabilities block from the next in the
                        // log.
                        output.addLine("")
                    }

                    override fun onLost(network: Network) {
                        output.addLine("The application no longer has a default network. The last default network was $network")
                    }

                }
                // Tracks only the system's current default network, not every network the device
                // can see.
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
                // onDispose must be the last expression of the effect block; it pairs the
                // registration above with its removal.
                onDispose {
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            }
            DemoPageFrame {
                // The key joins the tag and the route location id with two underscores, so each
                // location gets its own container.
                LayerScope.Container("${networkDemoTag()}__${ctx.location.id}") {
                    Column(
                        verticalArrangement = app.keyboard.Spacings.small
                    ) {
                        StyleCatalog.TaggedButton(tag = "btn", text = "Network Monitoring")
                    }
                    // 740.dp / 2 gives a 370.dp wide panel anchored bottom-left and stretched to
                    // full height.
                    ConsoleLog.renderLines(
                        modifier = Modifier.align(Alignment.BottomStart)
                            .width(740.dp / 2)
                            .fillMaxHeight(), data = output
                    )
                }
            }
        }
    }
}
