/*
 * Models one logical channel as stations keyed by quality, and derives display data from the
 * highest-priority station. Most derived values are computed once at construction from
 * physicalChannels and categories, so a copy with changed fields recomputes them; channelId and
 * qualityNames are getters instead. Category titles come from looking up the best station's
 * category ids in categories.
 */
package feeds

import app.user.UserChannelListItem
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Station

data class LogicalChannel(
    val id: String,
    val guid: String,
    val channelNumber: Int,
    val backendChannelNumber: Int,
    val serviceId: String,
    val isHidden: Boolean,
    val isFavorite: Boolean,
    val physicalChannels: Map<CtsQuality, Station>,
    val favoriteId: String? = null,
    val categories: CategoriesData
) {
    companion object
    /**
     * maxByOrNull keeps the first of several equal priorities; an empty map gives
     * CtsQuality.Unknown and so a null bestPhysicalChannel.
     */
    val bestQuality: CtsQuality =
        physicalChannels.keys.maxByOrNull { it.priority } ?: CtsQuality.Unknown

    val bestPhysicalChannel: Station? =
        physicalChannels[bestQuality]

    val qualities: Set<CtsQuality> =
        physicalChannels.keys

    val bestChannelIds: List<String> =
        bestPhysicalChannel?.categoryIds ?: emptyList()

    /**
     * Ids that categories cannot resolve are dropped, and the rest are sorted by scheme before
     * their titles are taken.
     */
    val categoryTitles: List<String> =
        bestChannelIds
            .mapNotNull { categories.findById(it) }
            .sortedWith(CategoryQualityComparator())
            .map { it.title }

    val stationId: String? = bestPhysicalChannel?.title

    /** The logical channel's id, under the name the player's tracking reads. */
    val channelId: String get() = id

    val bestStationName: String? = bestPhysicalChannel?.getStationLogo()?.url

    val isAvailable: Boolean =
        physicalChannels.values.any { it.isRecordable }

    val isRecordable: Boolean =
        physicalChannels.values.any { it.isEntitledBase }

    val isRestricted: Boolean =
        physicalChannels.values.any { it.isInstantRestartAvailable }

    /**
     * Returns null when there is no best station.
     */
    fun toDetails(): UserChannelListItem? = bestPhysicalChannel?.let {
        UserChannelListItem(
            aboutId = it.id,
            serviceId = serviceId,
            isHidden = isHidden,
            isFavorite = isFavorite,
            index = channelNumber,
            favoriteId = favoriteId
        )
    }

    fun getStationName() = bestPhysicalChannel?.getStationBackground()?.url

    fun findPhysicalChannel(stationId: String?): Station? = physicalChannels.values.firstOrNull { it.id == stationId }

    /**
     * A title may hold several names separated by '|': for example, 'News | Sport' gives 'News'
     * and 'Sport'.
     */
    val categoryNames: List<String> =
        categoryTitles.map { it.split("|") }.flatten().map { it.trim() }

    /**
     * Puts the highest priority first, via QualityDescComparator.
     */
    val qualityNames: List<String>
        get() = qualities.sortedWith(QualityDescComparator()).map { it.value }

    // Categories are left out of the string form on purpose.
    override fun toString(): String =
        "$TAG(id=$id, guid=$guid, channelNumber=$channelNumber, backendChannelNumber=$backendChannelNumber" +
            ", serviceId=$serviceId, isHidden=$isHidden, isFavorite=$isFavorite, physicalChannels=$physicalChannels" +
            ", favoriteId=$favoriteId)"
}
