/*
 * Gathers the addresses of every network interface into one list and drops loopback addresses. The
 * host-address strings are mapped from that filtered list.
 */
package net.zennezo

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

class NetworkAddresses {

    companion object {

        fun getNonLoopbackHostAddresses() = getNonLoopbackAddresses().map { it.hostAddress }

        @Throws(SocketException::class)
        fun getNonLoopbackAddresses(): List<InetAddress> {
            val allAddresses = ArrayList<InetAddress>()
            for (networkInterface in NetworkInterface.getNetworkInterfaces().toList()) {
                allAddresses.addAll(networkInterface.inetAddresses.toList())
            }
            // Only loopback is excluded, so IPv4 and IPv6 addresses both remain.
            return allAddresses.filter { !it.isLoopbackAddress }
        }
    }
}
