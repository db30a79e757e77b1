/*
 * Wraps unlock data, using an empty ConcurrencyUnlockResponseData when the field is absent.
 */
package cts.model

import kotlinx.serialization.Serializable

@Serializable
data class ConcurrencyUnlockResponse(
    val unlockResponse: ConcurrencyUnlockResponseData = ConcurrencyUnlockResponseData()
)
