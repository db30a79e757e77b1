/*
 * Decodes an optional lock count, lock position and link; each field is null when absent from the
 * input.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnlockProtectedContentNgtv(

    @SerialName("numLocked")
    val numLocked: Int? = null,
    @SerialName("lockPosition")
    val lockPosition: Int? = null,
    @SerialName("href")
    val href: String? = null
)
