/*
 * Serializable persona record in which only id is required; every other field defaults to null or
 * an empty collection when it is absent from the input.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the encoded type name fixed, independent of this class's Kotlin
 * package.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.Persona")
data class Persona(
		val id: String,
		val isAdmin: Boolean? = null,
		val maxParentalRatings: List<String> = emptyList(),
		val adminSettings: Map<String, String> = emptyMap(),
		val personaSettings: Map<String, String> = emptyMap(),
		val name: String? = null,
		val type: String? = null,
		val email: String? = null,
		val avatar: String? = null,
		val preferredLanguage: String? = null
)
