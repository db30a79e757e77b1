/*
 * Serializable response whose \$type defaults to TypeAvailableTiles, carrying tile models and two
 * optional method URLs as a ResourceBaseResponse.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.MethodOutputUrl
import vod.output.ResourceBaseResponse

/**
 * Only sortFenveLor is public; tiles default to an empty list and both URLs to null.
 */
@Serializable
data class AvailableTilesResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeAvailableTiles,
    private val tiles: List<TileModel> = emptyList(),
    private val deleteFenveLor: MethodOutputUrl? = null,
    val sortFenveLor: MethodOutputUrl? = null
) : ResourceBaseResponse
