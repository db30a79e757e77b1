package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

/**
 * Representation of a Tag.
 *
 * [title] and [scheme] are required; all other fields are optional.
 */
@Serializable
data class Tag(
    val id: String? = null,
    val guid: String? = null,
    val title: String,
    val version: Int? = null,
    val locked: Boolean? = null,
    val scheme: String,
)
