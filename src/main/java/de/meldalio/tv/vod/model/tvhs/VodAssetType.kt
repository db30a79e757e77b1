/*
 * Asset kinds, each tagged with a string id.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.VodAssetTypeLookup
import kotlinx.serialization.Serializable

/**
 * VodAssetTypeLookup replaces the default name-based enum serialization.
 */
@Serializable(with = VodAssetTypeLookup::class)
enum class VodAssetType(val id: String) {
	Unknown(""),
	Movie("Movie"),
	Episode("Episode");
}
