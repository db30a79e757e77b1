/*
 * Serializes VodFeatureType values as strings keyed by each entry's id, using all enum entries.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.VodFeatureType
import serializers.EnumStringSerializer

/**
 * Unknown is passed as the default entry.
 */
object FeatureTypeIndex : EnumStringSerializer<VodFeatureType>(
    VodFeatureType.entries, FeatureTypeKeyFunction, VodFeatureType.Unknown
) {
    object FeatureTypeKeyFunction : (VodFeatureType) -> String {
        override fun invoke(featureType: VodFeatureType): String {
            return featureType.id
        }
    }
}
