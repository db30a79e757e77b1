/*
 * Models a theme channel overview response that is decoded from serialized data and offers its
 * content items as grid items.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import tvhs.model.GridItem
import tvhs.model.HasGridItems
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link
import vod.output.ResourceBaseResponse

/**
 * The type is read from the key "$type" and defaults to the theme channel overview type;
 * telemetry, menu and theme are private and unused within this class.
 */
@Serializable
class ThemeChannelOverviewResponse(

    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeThemeChannelOverview,

    private val telemetry: Telemetry? = null,

    private val menu: Link? = null,

    private val theme: ThemeModel? = null,

    val content: ThemeChannelOverviewContent = ThemeChannelOverviewContent()

) : ResourceBaseResponse, HasGridItems {

    /**
     * Returns content.items directly; if content is absent from the input, the default
     * ThemeChannelOverviewContent() instance supplies them.
     */
    override fun getGridItems(): List<GridItem> = content.items
}
