/*
 * Holds two serializable lists of error code strings, errCodeDCM and errCodeDev, each empty by
 * default, and compares, hashes and prints them by value.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
class DisabledEvents(val errCodeDCM: List<String> = emptyList(), val errCodeDev: List<String> = emptyList()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is DisabledEvents) return false

        // List comparison is element-wise and order-sensitive, so ["a","b"] and ["b","a"] are
        // unequal.
        if (errCodeDCM != other.errCodeDCM) return false
        if (errCodeDev != other.errCodeDev) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errCodeDCM.hashCode()
        result = 31 * result + errCodeDev.hashCode()
        return result
    }

    override fun toString(): String  = "DisabledEvents(errCodeDCM=$errCodeDCM, errCodeDev=$errCodeDev)"
}
