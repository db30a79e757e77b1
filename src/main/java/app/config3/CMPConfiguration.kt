/*
 * Builds the CMP settings model from a DCM manifest response by copying each cmp field of the
 * manifest over a blank default instance. The FTV vendor list also carries Tealium mappings,
 * converted by extension functions from the CMPVendorListConfiguration companion. The VOD vendor
 * list gets only its three strings, so its mapping lists fall back to empty.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

data class CMPConfiguration(
    val cmpCacheRefreshInterval: Long,
    val cmpSAM3Scope: String,
    val cmpLanguageCode: String,
    val cmpTenantId: String,
    val cmpStorageLocation: String,
    val cmpDomainDataUrl: String,
    val vendorListConfigurationFtv: CMPVendorListConfiguration,
    val vendorListConfigurationVod: CMPVendorListConfiguration
) : ConfigurationModel {

    companion object Factory {
        /**
         * Serves only as the base for copy: fromManifest overwrites all eight fields, so these
         * zero and empty values never reach a returned instance.
         */
        private val Default =
            CMPConfiguration(
                0L,
                "",
                "",
                "",
                "",
                "",
                CMPVendorListConfiguration("", "", ""),
                CMPVendorListConfiguration("", "", ""),
            )

        /**
         * Reads manifest.cmp once per field; the FTV and VOD lists take their values from the
         * matching Ftv and Vod manifest properties.
         */
        fun fromManifest(manifest: DcmManifestResponse) =
            Default.copy(
                cmpCacheRefreshInterval = manifest.cmp.cacheRefreshInterval,
                cmpSAM3Scope = manifest.cmp.sam3Scope,
                cmpLanguageCode = manifest.cmp.languageCode,
                cmpTenantId = manifest.cmp.tenantId,
                cmpStorageLocation = manifest.cmp.storageLocation,
                cmpDomainDataUrl = manifest.cmp.domainDataUrl,
                vendorListConfigurationFtv = with(CMPVendorListConfiguration) {
                    // The surrounding with block puts the companion's member extensions
                    // toDtMappings and toAdsMappings in scope, which is why they can be called on
                    // the manifest lists here.
                    CMPVendorListConfiguration(
                        manifest.cmp.syncGroupIdFtv,
                        manifest.cmp.domainIdentifierFtv,
                        manifest.cmp.apiVersionFtv,
                        manifest.cmp.tealiumMappingDtFtv.toDtMappings(),
                        manifest.cmp.tealiumMappingAdsFtv.toAdsMappings()
                    )
                },
                vendorListConfigurationVod = CMPVendorListConfiguration(
                    manifest.cmp.syncGroupIdVod,
                    manifest.cmp.domainIdentifierVod,
                    manifest.cmp.apiVersionVod
                )
            )
    }
}
