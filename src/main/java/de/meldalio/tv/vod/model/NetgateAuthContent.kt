/*
 * Serializable content block that says whether authorization is supported and which kinds are
 * offered.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable

/**
 * Defaults describe an unsupported state: a false flag, an empty kind list and null texts.
 */
@Serializable
data class NetgateAuthContent(
    val netgateAuthorizationRegistrationUrl: String? = null,
    val authorizationSupported: Boolean = false,
    val supportedAuthorizationKinds: List<String> = emptyList(),
    val infoText: String? = null
)
