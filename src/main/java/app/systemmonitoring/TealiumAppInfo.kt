/*
 * Holds one app's details as nullable strings that default to null, so any missing key decodes as
 * null. Each field uses a one- or two-letter JSON key that differs from its property name.
 */
package app.systemmonitoring

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class TealiumAppInfo(
    @SerialName("c") val channels: String? = null,
    @SerialName("o") val ordering: String? = null,
    @SerialName("r") val ranking: String? = null,
    @SerialName("i") val id: String? = null,
    @SerialName("n") val name: String? = null,
    @SerialName("p") val packageName: String? = null,
    @SerialName("d") val description: String? = null,
    @SerialName("pn") val partnerName: String? = null,
    @SerialName("pi") val partnerId: String? = null,
    @SerialName("v") val version: String? = null,
    @SerialName("t") val installationTime: String? = null,
)
