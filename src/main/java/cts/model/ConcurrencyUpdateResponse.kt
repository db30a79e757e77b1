package cts.model

import kotlinx.serialization.Serializable

/**
 * Answer of the concurrency service's update call: the lock's id, sequence token and encrypted
 * lock, which the next update or unlock sends back.
 */
@Serializable
data class ConcurrencyUpdateResponse(
    val id: String? = null,
    val sequenceToken: String? = null,
    val encryptedLock: String? = null,
)
