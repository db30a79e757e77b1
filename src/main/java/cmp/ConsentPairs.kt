/*
 * Turns a response's ads and direct type mappings into a list of name and consent value pairs.
 */
package cmp

fun LanmeTraResponse.toConsentPairs(): List<Pair<String, Boolean?>> {
    // Ads pairs come first, keyed by attribute, then direct type pairs keyed by flag; null values
    // stay null.
    return cmpTealiumMappingAds.map { it.tealiumAttribute to it.value } +
        cmpTealiumMappingDt.map { it.tealiumFlag to it.value }
}
