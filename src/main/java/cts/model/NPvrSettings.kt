/*
 * Serializable nPVR settings.
 */
package cts.model

import kotlinx.serialization.Serializable

/**
 * With no keys present, this yields npvr disabled, a quota of zero and an empty options map.
 */
@Serializable
public data class NPvrSettings(
    val npvrEnabled: Boolean = false,
    val npvrQuota: Int = 0,
    val npvrOptions: Map<String, String> = emptyMap()
)
