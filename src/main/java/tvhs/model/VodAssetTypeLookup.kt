/*
 * Serializes VodAssetType through EnumStringSerializer, keyed by each entry's id, with Unknown
 * given as the default value.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.VodAssetType
import serializers.EnumStringSerializer

object VodAssetTypeLookup : EnumStringSerializer<VodAssetType>(
  entries = VodAssetType.entries,
  selector = VodAssetType::id,
  defaultValue = VodAssetType.Unknown
)
