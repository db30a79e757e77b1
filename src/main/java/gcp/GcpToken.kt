package gcp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The GCP token service's client-credentials answer: the token and how long it stays valid.
 */
@Serializable
data class GcpToken(
    @SerialName("access_token") val token: String,
    @SerialName("expires_in") val expiresInSeconds: Long,
) {
    val expiresIn: Duration get() = expiresInSeconds.seconds
}
