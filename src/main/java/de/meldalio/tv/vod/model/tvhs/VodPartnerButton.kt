/*
 * Holds a partner button's texts, link fields and nested lanes for serialization. Sub-asset values
 * are recomputed on each read from the first lane typed TypeSubAssets.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.LaneType
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys deserialize; a missing subAssetLane becomes an
 * empty list and the sub-asset getters return null.
 */
@Serializable
data class VodPartnerButton(
    val partnerId: String? = null,
    val buttonText: String? = null,
    val buttonTextLine1: String? = null,
    val buttonTextLine2: String? = null,
    val buttonSubText: String? = null,
    val rel: String? = null,
    val href: String? = null,
    val parameters: String? = null,
    val instantUsable: Boolean? = null,
    val subAssetLane: List<StructuredGridMetaLane> = listOf()
) {
    // First lane of the sub-asset type, if any
    private val findSubAssetLane: StructuredGridMetaLane?
        get() = subAssetLane.find { it.type == LaneType.TypeSubAssets }

    val subAssetHref: String?
        get() = findSubAssetLane?.title

    val subAssetTitle: String?
        get() = findSubAssetLane?.laneContentLink?.href
}
