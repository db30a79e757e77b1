/*
 * Serializable response that carries a list of MyMoviesInfo items under a fixed serial name.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.MyMoviesInfoResponse")
data class MyMoviesInfoResponse(
    @SerialName("\$type") override val type: ResponseType = ResponseType.TypeMyMoviesInfos,
    val items: List<MyMoviesInfo> = emptyList()
) : ResourceBaseResponse
