/*
 * Lists feature kinds with string ids, serialized through FeatureTypeIndex.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.FeatureTypeIndex

@Serializable(with = FeatureTypeIndex::class)
enum class VodFeatureType(val id: String) {
    /**
     * The id is the literal text null, not a null value.
     */
    Unknown("null"),
    MainMovie("Main Movie"),
    Trailer("Trailer");
}
