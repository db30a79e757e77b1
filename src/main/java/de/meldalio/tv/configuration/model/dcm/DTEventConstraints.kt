/*
 * Describes event constraints decoded with kotlinx.serialization; every property has a default, so
 * an empty JSON object decodes to an empty customer group, client version "*", no thresholds and a
 * default DisabledEvents.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTEventConstraints(
    @SerialName("customerGroup")
    val customerGroup: String = "",
    @SerialName("clientVersion")
    val clientVersion: String = "*",
    @SerialName("performanceThresholdGeneral")
    val performanceThresholdGeneral: Int? = null,
    @SerialName("performanceThresholdKPIrelated")
    val performanceThresholdKPIrelated: Int? = null,

    @SerialName("disabledEvents")
    val disabledEvents: DisabledEvents = DisabledEvents()
) {
    companion object
}

/** The event constraints of the manifest under the name their callers use. */
typealias EventConstraints = DTEventConstraints
