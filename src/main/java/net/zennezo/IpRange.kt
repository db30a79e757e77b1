package net.zennezo

import java.net.Inet4Address
import java.net.InetAddress

/**
 * Represents a single range of IPv4 addresses.
 * The range is built from a range specification or a CIDR specification.
 * Both start and end inclusive. Examples: 1.2.3.4-1.2.3.9 or 1.2.3.4/29.
 */
class IpRange private constructor(start: Long, end: Long)  {

    private val range = start..end

    operator fun contains(ipAddress: Inet4Address) = range.contains(ipAddress.toLong())

    override fun toString(): String {
        val startAddress = range.first.toInet4Address()
        val endAddress = range.last.toInet4Address()
        return "$startAddress - $endAddress"
    }

    companion object {
        /**
         * Parses an IPv4 range.
         * It is either specified as range (1.2.3.4-1.2.3.9) or a CIDR (1.2.3.4/29)
         *
         * @param range The text representation of the IP range.
         * @return A IP range with the parsed subnet
         * @throws IllegalArgumentException if none of the formats is detected
         */
        fun parse(range: String): IpRange {
            val hyphenIndex = range.indexOf("-")
            if (hyphenIndex != -1) {
                val startAddress = InetAddress.getByName(range.substring(0, hyphenIndex)) as? Inet4Address
                val endAddress = InetAddress.getByName(range.substring(hyphenIndex + 1, range.length)) as? Inet4Address

                require(startAddress != null) { "Argument [$range] does not contain a valid IPv4 start address" }
                require(endAddress != null) { "Argument [$range] does not contain a valid IPv4 end address" }

                return IpRange(startAddress.toLong(), endAddress.toLong())
            }
            return parseCidr(range)
        }

        private fun parseCidr(cidrString: String): IpRange {
            val slashIndex = cidrString.indexOf("/")
            require(slashIndex != -1) { "Argument [$cidrString] is not a range or does not comply with the CIDR notation" }

            val address = InetAddress.getByName(cidrString.substring(0, slashIndex)) as? Inet4Address
            val prefix = cidrString.substring(slashIndex + 1, cidrString.length).toIntOrNull()

            require(address != null) { "Argument [$cidrString] does not contain a valid IPv4 address" }
            require(prefix != null) { "Argument [$cidrString] does not contain a valid prefix" }

            val endAddress = (address.toLong() or ((1L shl 32 - prefix) - 1)).toInet4Address()

            return IpRange(address.toLong(), endAddress.toLong())
        }
    }
}
