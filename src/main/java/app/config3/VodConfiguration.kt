/*
 * Builds the VOD settings by merging a VodBaseConfiguration with the links in a
 * DcmManifestResponse. The factory's create copies base values such as homeUrl, laneProfile and
 * deviceModel unchanged. It takes most links from the manifest's tvHubUrls and passes them through
 * replaceClientModel, which swaps each "{clientModel}" for the base's clientModel. The result is a
 * data class of read-only properties. Create throws ConfigurationLoadError when the manifest lacks
 * a Widevine license URL, so callers must handle that failure before they have a configuration.
 */
package app.config3

import de.meldalio.tv.configuration.common.ConfigurationLoadError
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import java.util.Date

/**
 * watchlistIdsUrl, myMovieIdsUrl and myContentUrl keep the manifest text unchanged, while most
 * other manifest links get {clientModel} substituted. A placeholder left in those three is not
 * filled by this class. fenveLorIndicatorLivetime is copied as an Int straight from tvHubUrls.
 */
data class VodConfiguration(
        /**
         * Base-Url
         */
        val homeUrl: String,
        val ftuStartPageUrl: String?,
        val ftuGlobalStartDate: Date?,
        val ftuUserFinishedDateUrl: String?,
        val instantUsagePartnersUrl: String?,
        val watchlistIdsUrl: String?,
        val myMovieIdsUrl: String?,
        val streamingPartnerSelectionUrl: String?,

        val widevineLicenseAcquisitionUrl: String,

        val tvDetailLinkTemplate: String,
        val vodDetailLinkTemplate: String,
        val recordingButtonsLinkTemplate: String?,

        val qrCodeBaseTemplate: String,

        val laneProfile: String,
        val themeId: String?,
        val deviceModel: String,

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

        val moreTvData: MoreTvLinkData,

        val helpMenuUrl: String,

        val myContentUrl: String?,
        val channelAppsUrl: String?
) : ConfigurationModel {

    companion object Factory {

        @Throws(ConfigurationLoadError::class)
        fun create(
                baseConfiguration: VodBaseConfiguration,
                manifest: DcmManifestResponse
        ): VodConfiguration {
            // Optional manifest links use ?. so a missing value stays null instead of being
            // substituted, while required links are substituted directly. qrCodeBaseTemplate comes
            // from the base, not the manifest, yet still gets the clientModel replaced. moreTvData
            // is always created, even when all four package URLs are null.
            return VodConfiguration(
                    homeUrl = baseConfiguration.homeUrl,
                    ftuStartPageUrl = baseConfiguration.ftuStartPageUrl,
                    ftuGlobalStartDate = baseConfiguration.ftuGlobalStartDate,
                    ftuUserFinishedDateUrl = baseConfiguration.ftuUserFinishedDateUrl,
                    instantUsagePartnersUrl = manifest.tvHubUrls.instantUsagePartnersUrl.replaceClientModel(baseConfiguration),
                    watchlistIdsUrl = manifest.tvHubUrls.watchlistIdsUrl,
                    myMovieIdsUrl = manifest.tvHubUrls.myMovieIdsUrl,
                    streamingPartnerSelectionUrl = manifest.tvHubUrls.streamingPartnerSelectionUrl.replaceClientModel(baseConfiguration),
                    widevineLicenseAcquisitionUrl = manifest.vod?.drm?.widevineLicenseAcquisitionUrl ?: throw ConfigurationLoadError("no DRM data"),
                    tvDetailLinkTemplate = manifest.tvHubUrls.tvDetailLinkTemplate.replaceClientModel(baseConfiguration),
                    vodDetailLinkTemplate = manifest.tvHubUrls.vodDetailLinkTemplate.replaceClientModel(baseConfiguration),
                    recordingButtonsLinkTemplate = manifest.tvHubUrls.recordingButtonsLinkTemplate?.replaceClientModel(baseConfiguration),
                    qrCodeBaseTemplate = baseConfiguration.qrCodeBaseTemplate.replaceClientModel(baseConfiguration),
                    laneProfile = baseConfiguration.laneProfile,
                    themeId = baseConfiguration.themeId,
                    deviceModel = baseConfiguration.deviceModel,
                    searchBaseUrl = manifest.tvHubUrls.searchBaseUrl.replaceClientModel(baseConfiguration),
                    voiceSearchBaseUrl = manifest.tvHubUrls.voiceSearchBaseUrl.replaceClientModel(baseConfiguration),
                    kidsSearchBaseUrl = manifest.tvHubUrls.kidsSearchBaseUrl.replaceClientModel(baseConfiguration),
                    kidsVoiceSearchBaseUrl = manifest.tvHubUrls.kidsVoiceSearchBaseUrl.replaceClientModel(baseConfiguration),
                    guestModeMoreInfoUrl = manifest.tvHubUrls.guestModeMoreInfoUrl.replaceClientModel(baseConfiguration),
                    fenveLorIndicatorLivetime = manifest.tvHubUrls.fenveLorIndicatorLivetime,
                    purchaseItemDisabledMoreInfoUrl = manifest.tvHubUrls.purchaseItemDisabledMoreInfoUrl.replaceClientModel(baseConfiguration),
                    purchaseSubscriptionDisabledMoreInfoUrl = manifest.tvHubUrls.purchaseSubscriptionDisabledMoreInfoUrl.replaceClientModel(baseConfiguration),
                    infoPageChannelNotBookedNotUsable = manifest.tvHubUrls.infoPageChannelNotBookedNotUsable.replaceClientModel(baseConfiguration),
                    infoPageChannelBookedNotUsable = manifest.tvHubUrls.infoPageChannelBookedNotUsable.replaceClientModel(baseConfiguration),
                    moreTvData = MoreTvLinkData(
                            moreTvAllPackagesUrl = manifest.tvHubUrls.allPackagesUrl?.replaceClientModel(baseConfiguration),
                            moreTvPackageEntertainmentUrl = manifest.tvHubUrls.packageEntertainmentUrl?.replaceClientModel(baseConfiguration),
                            moreTvPackageSportUrl = manifest.tvHubUrls.packageSportUrl?.replaceClientModel(baseConfiguration),
                            moreTvPackageForeignLanguagesUrl = manifest.tvHubUrls.packageForeignLanguagesUrl?.replaceClientModel(baseConfiguration)
                    ),
                    helpMenuUrl = manifest.tvHubUrls.helpMenuUrl.replaceClientModel(baseConfiguration),
                    myContentUrl = manifest.tvHubUrls.myContentUrl,
                    channelAppsUrl = manifest.tvHubUrls.channelAppsUrl?.replaceClientModel(baseConfiguration)
            )
        }

        private fun String.replaceClientModel(
                baseConfiguration: VodBaseConfiguration
        ): String {
            // A null clientModel deletes the placeholder instead of leaving it in place, so
            // "a/{clientModel}/b" becomes "a//b".
            return replace("{clientModel}", baseConfiguration.clientModel ?: "")
        }
    }
}
