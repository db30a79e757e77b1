package app.lanes

import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import tvhs.model.ChannelAppMapResponse
import tvhs.model.InstantUsagePartnerResponse
import tvhs.model.MyMoviesInfoResponse
import tvhs.model.WatchlistIdsResponse

/**
 * The account's VoD state that tiles and details are drawn with: the partners whose content is
 * usable at once, the watchlist, the user's movies and the apps of the channels, each a static
 * resource of the VOD service.
 */
data class VoDInfrastructure(
    val instantUsagePartners: InstantUsagePartnerResponse = InstantUsagePartnerResponse(),
    val watchlist: WatchlistIdsResponse = WatchlistIdsResponse(),
    val myMovies: MyMoviesInfoResponse = MyMoviesInfoResponse(),
    val channelApps: ChannelAppMapResponse = ChannelAppMapResponse.default,
) {
    fun isInstantUsagePartner(partner: PartnerInfos): Boolean =
        partner.partnerId in instantUsagePartners.partnerList || partner.partnerName in instantUsagePartners.partnerList

    fun hasInstantUsagePartner(partners: List<PartnerInfos>?): Boolean = partners?.any(::isInstantUsagePartner) == true

    fun containsMyMovie(id: String): Boolean = myMovies.items.any { it.id == id }

    fun isMyMovieAvailable(id: String): Boolean = containsMyMovie(id)

    companion object {
        /** Nothing usable at once, an empty watchlist and no movies of the user's. */
        fun getDefault() = VoDInfrastructure()

        /** The infrastructure a page works with until it is loaded: [getDefault]. */
        fun initial() = getDefault()
    }
}
