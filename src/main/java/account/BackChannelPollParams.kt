/*
 * Serializable inputs for polling a back-channel login request, built on BaseParams and holding
 * its id, secret and interval.
 */
package account

import cache.BaseParams
import kotlinx.serialization.Serializable

@Serializable
data class BackChannelPollParams(
        val clientId: String,
        val requestId: String,
        val requestSecret: String,

        val interval: Long,
) : BaseParams()
