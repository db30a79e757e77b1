/*
 * Wraps app entries under JSON key "o", defaulting to empty.
 */
package app.systemmonitoring

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class TealiumAppList(
    @SerialName("o") val listOfApps: List<TealiumAppInfo> = listOf(),
)
