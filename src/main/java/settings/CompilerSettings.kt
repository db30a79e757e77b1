package settings

import kotlinx.serialization.Serializable

/**
 * What the runtime compile check last saw: when it ran, and the firmware and app versions it
 * compiled for (a change of either compiles again).
 */
@Serializable
data class CompilerSettings(
    val lastRunPackage: Long = 0,
    val lastFirmwareVersion: String? = null,
    val lastAppVersion: String? = null,
)
