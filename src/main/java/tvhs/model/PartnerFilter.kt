/*
 * Decides whether a partner matches an instant-usage response, comparing all names
 * case-insensitively. A partner without packages matches by its partner id against partnerList. A
 * partner with packages matches when any package also appears in packageList.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.PartnerInfos

/**
 * With a null response both sets are empty, so no partner matches; a null partnerId never matches
 * either.
 */
class PartnerFilter(from: InstantUsagePartnerResponse? = null) {

    private val primaryNames: Set<String> = (from?.partnerList ?: emptyList()).map {
        it.lowercase()
    }.toSet()

    private val secondaryNames: Set<String> = (from?.packageList ?: emptyList()).map {
        it.lowercase()
    }.toSet()

    fun matchesPartner(partner: PartnerInfos): Boolean {
        return if (partner.packages.isEmpty()) {
            // compare with list from field 'partnerList'
            return primaryNames.contains(partner.partnerId?.lowercase())
        } else {
            // compare with list from field 'package'
            val incomingPackages = partner.packages.map { it.lowercase() }
            incomingPackages.intersect(secondaryNames).any()
        }
    }
}
