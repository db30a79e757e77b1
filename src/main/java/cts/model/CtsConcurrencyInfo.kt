/*
 * Serializable concurrency details for an instance; only instance is required, and the lock
 * fields, sequence token and service base URL default to null.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * updateLockInterval falls back to 30 when it is omitted.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.CtsConcurrencyInfo")
data class CtsConcurrencyInfo(
    val instance: String,
    val updateLockInterval: Int = 30,
    val lockId: String? = null,
    val sequenceToken: String? = null,
    val lock: String? = null,
    val serviceBaseUrl: String? = null
)
