/*
 * Holds one vendor list's sync group, domain identifier and API version plus Tealium consent
 * mappings. The companion's extensions convert manifest mapping lists into the app's own mapping
 * types field by field.
 */
package app.config3

import cmp.CMPTealiumMappingAds
import cmp.CMPTealiumMappingDt
import de.meldalio.tv.configuration.model.dcm.TealiumMappingAds
import de.meldalio.tv.configuration.model.dcm.TealiumMappingDT
import kotlinx.serialization.json.Json

/**
 * The mapping lists default to empty, so a caller passing only the three strings gets no mappings.
 */
data class CMPVendorListConfiguration(
    val cmpSyncGroupId: String,
    val cmpDomainIdentifier: String,
    val cmpApiVersion: String,
    val cmpTealiumMappingDt: List<CMPTealiumMappingDt> = emptyList(),
    val cmpTealiumMappingAds: List<CMPTealiumMappingAds> = emptyList(),
) {
    companion object {
        private val json = Json {
            ignoreUnknownKeys = true
        }

        /**
         * Copies the four fields one to one, keeping order and length; an empty input gives an
         * empty list.
         */
        fun List<TealiumMappingDT>.toDtMappings(): List<CMPTealiumMappingDt> =
            map { mapping ->
                CMPTealiumMappingDt(
                    name = mapping.name,
                    purposeId = mapping.purposeId,
                    customGroupId = mapping.customGroupId,
                    tealiumFlag = mapping.tealiumFlag
                )
            }

        /**
         * Works like toDtMappings for ads mappings, copying name, attribute, purpose consents and
         * vendor ids unchanged.
         */
        fun List<TealiumMappingAds>.toAdsMappings(): List<CMPTealiumMappingAds> =
            map { mapping ->
                CMPTealiumMappingAds(
                    name = mapping.name,
                    tealiumAttribute = mapping.tealiumAttribute,
                    purposeConsents = mapping.purposeConsents,
                    vendorIds = mapping.vendorIds
                )
            }
    }
}
