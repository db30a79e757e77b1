/*
 * Contract for content with an optional href, serialized through ClickHandlerSerializer.
 */
package vod.output

import kotlinx.serialization.Serializable
import serializers2.ClickHandlerSerializer

@Serializable(with = ClickHandlerSerializer::class)
interface TextContent {
  val href: String?
}
