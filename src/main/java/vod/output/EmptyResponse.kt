/*
 * A singleton response with no payload that always reports ResponseType.TypeEmpty and is
 * serialized under the given serial name.
 */
package vod.output

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.EmptyResponse")
data object EmptyResponse : ResourceBaseResponse {
  override val type: ResponseType = ResponseType.TypeEmpty
}
