/*
 * Serializable id-and-version pair that references a privacy profile type.
 */
package kek.model

import kotlinx.serialization.Serializable

@Serializable
data class SetKekPartyPrivacyProfileTypeRef(
    val id: String,
    val version: String
)
