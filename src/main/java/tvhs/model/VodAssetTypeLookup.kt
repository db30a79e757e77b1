package tvhs.model

import de.meldalio.tv.vod.model.tvhs.VodAssetType
import serializers.EnumStringSerializer

/**
 * Matched on VodAssetType.id rather than the enum name, with Unknown given as the default.
 */
object VodAssetTypeLookup : EnumStringSerializer<VodAssetType>(
  values = VodAssetType.entries,
  selector = VodAssetType::id,
  default = VodAssetType.Unknown
)
