package gcp

import kotlinx.serialization.Serializable

/**
 * The client credentials and scope a GCP token is asked for with; equal params share a cached token.
 */
@Serializable
data class TokenRequestParams(
    val clientId: String,
    val clientSecret: String,
    val scope: String,
)
