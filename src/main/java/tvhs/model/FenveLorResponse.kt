/*
 * Models a serializable response that implements ResourceBaseResponse, holding a primary and a
 * secondary tile model, optional telemetry and links, and a sort mode.
 */
package tvhs.model

import de.meldalio.tv.vod.model.OutputUrl
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.FenveLorSortMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link
import vod.output.ResourceBaseResponse

/**
 * Every property has a default, so JSON lacking any field still decodes: type becomes
 * TypeFenveLor, both tile models are empty TilesModel instances read through TilesModelSerializer,
 * and sortMode, read through FenveLorSortModeEnum, becomes Unknown.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.FenveLorResponse")
data class FenveLorResponse(
    @SerialName("\$type") override val type: ResponseType = ResponseType.TypeFenveLor,
    val telemetry: Telemetry? = null,
    val primary: @Serializable(with = TilesModel.TilesModelSerializer::class) TilesModel = TilesModel(),
    val secondary: @Serializable(with = TilesModel.TilesModelSerializer::class) TilesModel = TilesModel(),
    val availableTiles: OutputUrl? = null,
    val personalizationSelection: Link? = null,
    val setAutoMode: Link? = null,
    @Serializable(with = FenveLorSortModeEnum::class)
    val sortMode: FenveLorSortMode = FenveLorSortMode.Unknown
) : ResourceBaseResponse
