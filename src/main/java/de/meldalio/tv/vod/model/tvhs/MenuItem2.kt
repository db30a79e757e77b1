package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.Serializable

/**
 * An entry of a menu answer (MenuResponse): its id, title, icon, sub entries and the link of its screen.
 */
@Serializable
data class MenuItem2(
    val menuId: String? = null,
    val title: String? = null,
    val iconName: String? = null,
    val subItems: List<MenuItem2> = emptyList(),
    val screen: OutputUrl? = null,
)
