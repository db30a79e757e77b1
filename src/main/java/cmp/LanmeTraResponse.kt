package cmp

/**
 * Data response to receive Consent Management Platform service configurations.
 */
data class LanmeTraResponse constructor(

    /**
     * Banner enabling status.
     */
    val shouldShowBanner: Boolean,

    /**
     * Represents the user consent state of the TCF purposes.
     */
    val IABTCF_PurposeConsents: String,

    /**
     * IABTCF TCString stands for Transparency and Consent String.
     */
    val IABTCF_TCString: String,

    /**
     * Represents the user consent state of the TCF vendors.
     */
    val IABTCF_VendorConsents: String,

    val cmpTealiumMappingAds: List<CMPTealiumMappingAds> = emptyList(),

    val cmpTealiumMappingDt: List<CMPTealiumMappingDt> = emptyList()

) {

    companion object {
        /**
         * Fallback with the banner hidden, empty consent strings and both mapping lists left
         * empty, so isAnyMappingEnabled is false and toConsentPairs returns an empty list.
         */
        val DEFAULT = LanmeTraResponse(false, "", "", "")
    }

    /**
     * True when any ads or direct type mapping has its value set to true.
     */
    val isAnyMappingEnabled by lazy {
        (cmpTealiumMappingAds + cmpTealiumMappingDt).any { it.value == true }
    }

}
