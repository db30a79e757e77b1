/*
 * Serializable season record whose fields are all nullable and default to null, so even an empty
 * object decodes; the companion is empty.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
data class TvSeasonInfo (
    val guid: String? = null,
    val id: String? = null,
    val tvSeasonNumber: Int? = null,
    val title: String? = null,
    val endYear: Int? = null,
    val startYear: Int? = null
){
    companion object
}
