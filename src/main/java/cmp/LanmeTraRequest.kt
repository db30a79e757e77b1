package cmp

/**
 * Parameters required for creating the Consent Management Platform service configuration.
 */
data class LanmeTraRequest(

    val domainIdentifier: String,

    /**
     * Storage location.
     */
    val storageLocation: String,

    /**
     * Language code.
     */
    val languageCode: String,

    /**
     * Sync group id.
     */
    val syncGroupId: String,

    /**
     * Tenant id.
     */
    val tenantId: String,

    /**
     * Access token.
     */
    val accessToken: String,

    val anid: String,

    val cmpTealiumMappingAds: List<CMPTealiumMappingAds>,

    val cmpTealiumMappingDt: List<CMPTealiumMappingDt>

)
