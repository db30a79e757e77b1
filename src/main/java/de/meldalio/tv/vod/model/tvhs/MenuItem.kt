/*
 * Describes one menu entry, which can nest further entries in subItems to form a tree of any
 * depth.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.BooleanStringSerializer
import vod.output.Link

/**
 * isLocked is read by BooleanStringSerializer and defaults to false; subItems defaults to empty,
 * so leaf entries can omit it.
 */
@Serializable
data class MenuItem(
        @SerialName("iconIndex") val iconIndex: Int? = null,
        @SerialName("iconName") val iconName: String? = null,
        @SerialName("isLocked")
        @Serializable(with = BooleanStringSerializer::class) val isLocked: Boolean = false,
        @SerialName("menuId") val menuId: String? = null,
        @SerialName("title") val title: String? = null,
        @SerialName("screen") val screen: Link? = null,
        @SerialName("subItems") val subItems: List<MenuItem> = emptyList()) {
}
