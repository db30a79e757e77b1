/*
 * Holds the feed URLs of a manifest and rejects bad values when an instance is built, so any
 * instance that exists has passed these checks. Five feeds are required and liveTvCategoryFeed is
 * optional. The init block first checks every field for blankness and then checks its form through
 * isValidUrl. A failed require throws IllegalArgumentException with the message of the check that
 * failed.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable
import net.zennezo.isValidUrl

@Serializable
data class MpxFeedManifestData(
    val allChannelSchedulesFeed: String,
    val allChannelStationsFeed: String,
    val allListingsFeedUrl: String,
    val allProgramsFeedUrl: String,
    val entitledChannelsFeed: String,
    val liveTvCategoryFeed: String? = null,
) {
    /**
     * Runs on every construction, deserialization included, so bad manifest data makes decoding
     * throw. Because the blank checks come first, a blank value reports the blank message rather
     * than the malformed-URL one.
     */
    init {
        require(!allChannelSchedulesFeed.isBlank()) { "'allChannelSchedulesFeed' cannot be empty or blank" }
        require((!allChannelStationsFeed.isBlank())) { "'allChannelStationsFeed' cannot be empty or blank" }
        require(!allListingsFeedUrl.isBlank()) { "'allListingsFeedUrl' cannot be empty or blank" }
        require(!allProgramsFeedUrl.isBlank()) { "'allProgramsFeedUrl' cannot be empty or blank" }
        require((!entitledChannelsFeed.isBlank())) { "'entitledChannelsFeed' cannot be empty or blank" }
        require((liveTvCategoryFeed == null) || (!liveTvCategoryFeed.isBlank())) { "'liveTvCategoryFeed' cannot be empty or blank" }

        require(allChannelSchedulesFeed.isValidUrl()) { "'allChannelSchedulesFeed' is a malformed URL" }
        require(allChannelStationsFeed.isValidUrl()) { "'allChannelStationsFeed' is a malformed URL" }
        require(allListingsFeedUrl.isValidUrl()) { "'allListingsFeedUrl' is a malformed URL" }
        require(allProgramsFeedUrl.isValidUrl()) { "'allProgramsFeedUrl' is a malformed URL" }
        require(entitledChannelsFeed.isValidUrl()) { "'entitledChannelsFeed' is a malformed URL" }
        require((liveTvCategoryFeed == null) || liveTvCategoryFeed.isValidUrl()) { "'liveTvCategoryFeed' is a malformed URL" }
    }
}
