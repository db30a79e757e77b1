/*
 * Common response contract that exposes a ResponseType and is encoded and decoded by
 * ResourceBaseResponseSerializer.
 */
package vod.output

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.Serializable
import serializers2.ResourceBaseResponseSerializer

@Serializable(with = ResourceBaseResponseSerializer::class)
interface ResourceBaseResponse {

  val type: ResponseType

  companion object
}
