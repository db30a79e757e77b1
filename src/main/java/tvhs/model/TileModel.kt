/*
 * Holds one tile's display data, where only id is required and everything else is optional;
 * onClick and tileDate use custom serializers.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeSerializer
import serializers2.ClickHandlerSerializer
import vod.output.Link
import vod.output.TextContent
import java.time.ZonedDateTime
import java.util.Date

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.TileModel")
data class TileModel(
    val id: Int,
    val sortId: String? = null,
    val title: String? = null,
    val icon: Link? = null,
    val backgroundColour: String? = null,
    val backgroundImage: Link? = null,
    val label: String? = null,
    @Serializable(with = ClickHandlerSerializer::class)
    val onClick: TextContent? = null,
    val onFocus: OnFocus? = null,
    val isFixed: Boolean = false,
    val isDeletable: Boolean = false,
    @Serializable(with = ZonedDateTimeSerializer::class)
    val tileDate: ZonedDateTime? = null
) {
    /**
     * Computed on first access and then reused; it is null when tileDate is null, keeps only the
     * instant and drops the zone. As a delegated property it is not serialized.
     */
    val date: Date? by lazy {
        tileDate?.let { Date.from(it.toInstant()) }
    }
}
