/*
 * Models a serializable grid-page response whose "$type" key defaults to the unstructured-grid
 * type. The theme doubles as the string resolver, and the grid items are read from the content.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import tvhs.model.GridItem
import tvhs.model.HasGridItems
import tvhs.model.HasStringResolver
import tvhs.model.StringResolver
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link
import vod.output.ResourceBaseResponse

/**
 * Every property has a default, so keys missing from the input decode to these defaults.
 */
@Serializable
data class UnstructuredGridResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeUnstructuredGrid,
    val telemetry: Telemetry? = null,
    val menu: Link? = null,
    val theme: DetailsTheme? = null,
    val content: UnstructuredGridContent = UnstructuredGridContent()
    ) : ResourceBaseResponse, HasStringResolver, HasGridItems {
    /**
     * Null whenever no theme was sent.
     */
    override val stringResolver: StringResolver? get() = theme

    /** The grid's styling (its theme), as the grid page reads it. */
    val styling: DetailsTheme? get() = theme

    /**
     * Hands back the content's item list itself.
     */
    override fun getGridItems(): List<GridItem> = content.items
}
