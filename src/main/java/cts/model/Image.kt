/*
 * Serializable image data in which every field is optional and defaults to null.
 */
package cts.model

import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val title: String? = null,
    val type: String? = null,
    val href: String? = null,
    val target: String? = null,
    val anchorHref: String? = null
)
