/*
 * Configures a CaseInsensitiveEnumSerializer for VodDetailsType, keying entries by their type
 * property and passing UNKNOWN as defaultValue.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import serializers.CaseInsensitiveEnumSerializer

object DetailsTypes : CaseInsensitiveEnumSerializer<VodDetailsType>(
    entries = VodDetailsType.entries,
    selector = VodDetailsType::type,
    defaultValue = VodDetailsType.UNKNOWN
)
