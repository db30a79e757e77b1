package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/** The TV hub links of the manifest; VodConfiguration.create reads them. */
@Serializable
data class TvHubManifestData(
    val instantUsagePartnersUrl: String,
    val watchlistIdsUrl: String? = null,
    val myMovieIdsUrl: String? = null,
    val streamingPartnerSelectionUrl: String,
    val tvDetailLinkTemplate: String,
    val vodDetailLinkTemplate: String,
    val recordingButtonsLinkTemplate: String? = null,
    val searchBaseUrl: String,
    val voiceSearchBaseUrl: String,
    val kidsSearchBaseUrl: String,
    val kidsVoiceSearchBaseUrl: String,
    val guestModeMoreInfoUrl: String,
    val fenveLorIndicatorLivetime: Int,
    val purchaseItemDisabledMoreInfoUrl: String,
    val purchaseSubscriptionDisabledMoreInfoUrl: String,
    val infoPageChannelNotBookedNotUsable: String,
    val infoPageChannelBookedNotUsable: String,
    val allPackagesUrl: String? = null,
    val packageEntertainmentUrl: String? = null,
    val packageSportUrl: String? = null,
    val packageForeignLanguagesUrl: String? = null,
    val helpMenuUrl: String,
    val myContentUrl: String? = null,
    val channelAppsUrl: String? = null,
)
