/*
 * Serializable credit record linking a person to a program. Every field has a default, so decoding
 * accepts input carrying any subset of them.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
data class CreditInfo(
    val creditId: String? = null,
    val characterName: String? = null,
    val personId: String? = null,
    val programId: String? = null,
    val personName: String? = null,
    val programTitle: String? = null,
    val order: Int? = null,
    val creditType: String? = null,
    val programYear: Int? = null,
    val isInactive: Boolean = false,
    val isCameo: Boolean = false
)
