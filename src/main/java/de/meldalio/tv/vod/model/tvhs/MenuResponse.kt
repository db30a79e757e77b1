/*
 * Describes a serializable menu response that holds an optional theme and a list of menu items.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * When a field is missing from the input, decoding uses the default: no theme and an empty item
 * list.
 */
@Serializable
data class MenuResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeMenu,
    val theme: ThemeModel? = null,
    val menuItems: List<MenuItem2> = listOf()
) : ResourceBaseResponse
