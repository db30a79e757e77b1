/*
 * Builds the frontend CTS configuration by merging a small base configuration (account, consumer
 * accounts and login URLs) with a DCM manifest response. create reads the manifest's mpx, livetv,
 * npvr, download and featureToggles sections and fills in URLs, feed URLs with the account pid
 * substituted, recording parameters and toggles. It fails with ConfigurationLoadError when live TV
 * DRM data is absent. The result is kotlinx-serializable under a fixed serial name, and feedUrls
 * goes through a custom serializer. toBaseConfiguration pulls back out the three values that
 * create took from the base configuration.
 */
package app.config3

import de.meldalio.tv.configuration.common.ConfigurationLoadError
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.PromoChannel
import de.meldalio.tv.configuration.model.dcm.SpecialRightsProfileData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * recordingBaseParameters and specialRightsProfiles have defaults, so decoding still succeeds when
 * they are absent from the input, and the SerialName keeps the stored form tied to a fixed name
 * rather than to this package.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.CtsConfiguration")
data class CtsConfiguration(
    val accountPid: String,
    val userLoginUrl: String,
    val locationId: String,
    val baseUrls: CtsBaseUrlConfiguration,
    @Serializable(with = CtsFeedUrlConfiguration.Serializer::class)
    val feedUrls: CtsFeedUrlConfiguration,
    val recordingBaseParameters: CtsRecordingBaseParameters = CtsRecordingBaseParameters(),
    val featureToggles: CtsFeatureToggles,
    val download: DcmDownloadData,
    val promoChannels: List<PromoChannel>,
    val promoChannelsMenuEnable: Boolean,
    val specialRightsProfiles: SpecialRightsProfileData = SpecialRightsProfileData(),
) : ConfigurationModel {

    companion object {

        /**
         * String.replace swaps every occurrence of the literal token, and a string without the
         * token comes back unchanged; e.g. "/feeds/{MpxAccountPid}/x" with pid "abc" becomes
         * "/feeds/abc/x".
         */
        private fun String.replacePlaceholder(m: DcmManifestResponse) = replace("{MpxAccountPid}", m.mpx.accountPid)

        /**
         * Only accountBaseURL, consumerAccountsBaseUrl and userLoginUrl come from
         * baseConfiguration; every other value is read from the manifest.
         */
        @Suppress("LongMethod")
        fun create(baseConfiguration: CtsBaseConfiguration, manifest: DcmManifestResponse): CtsConfiguration {
            val accountPid = manifest.mpx.accountPid
            val locationId = manifest.mpx.locationIdUri
            // A missing DRM license URL aborts the whole build with ConfigurationLoadError.
            val baseUrls = CtsBaseUrlConfiguration(
                accountBaseURL = baseConfiguration.accountBaseURL,
                bookmarkBaseUrl = manifest.mpx.bookmarkBaseUrl,
                consumerAccountsBaseUrl = baseConfiguration.consumerAccountsBaseUrl,
                distributionRightsUrl = manifest.mpx.basicUrlGetApplicableDistributionRights,
                licenseServiceUrl = manifest.livetv?.drm?.widevineLicenseAcquisitionUrl
                    ?: throw ConfigurationLoadError("no DRM data"),
                mediaSelectorBaseUrl = manifest.mpx.basicUrlSelectorService,
                programGuidBase = manifest.mpx.programGuidBaseUri,
                pvrBaseUrl = manifest.mpx.pvrBaseUrl,
                userProfileBaseUrl = manifest.mpx.userProfileUrl,
            )
            // liveTvCategories is optional and stays null when absent; the other feeds are
            // required.
            val feeds = manifest.mpx.feeds
            // Every feed URL is passed through replacePlaceholder, so the stored URLs hold the
            // real account pid instead of the template token.
            val feedUrls = CtsFeedUrlConfiguration(
                channelStations = feeds.allChannelStationsFeed.replacePlaceholder(manifest),
                channelSchedule = feeds.allChannelSchedulesFeed.replacePlaceholder(manifest),
                allListings = feeds.allListingsFeedUrl.replacePlaceholder(manifest),
                allPrograms = feeds.allProgramsFeedUrl.replacePlaceholder(manifest),
                entitledChannels = feeds.entitledChannelsFeed.replacePlaceholder(manifest),
                liveTvCategories = feeds.liveTvCategoryFeed?.replacePlaceholder(manifest),
            )
            // Copies the npvr section field by field, replacing the all-default
            // CtsRecordingBaseParameters that decoding would otherwise use.
            val recordingParameters = CtsRecordingBaseParameters(
                recordWindowEndOffset = manifest.npvr.recordWindowEndOffset,
                recordWindowStartOffset = manifest.npvr.recordWindowStartOffset,
                recordingsSettingsPrePaddingTimes = manifest.npvr.recordingsSettingsPrePaddingTimes,
                recordingsSettingsPostPaddingTimes = manifest.npvr.recordingsSettingsPostPaddingTimes,
                defaultUseOneClick = manifest.npvr.defaultUseOneClick,
                defaultRecordingsMode = manifest.npvr.defaultRecordingsMode,
                defaultPreBuffer = manifest.npvr.defaultPreBuffer,
                defaultPostBuffer = manifest.npvr.defaultPostBuffer,
                defaultDeletionMode = manifest.npvr.defaultDeletionMode,
                daysToWarnBeforeDeletion = manifest.npvr.daysToWarnBeforeDeletion,
                daysToShowIconBeforeDeletion = manifest.npvr.daysToShowIconBeforeDeletion,
            )
            // The toggles combine two manifest sections; see CtsFeatureToggles.create for how
            // pushVod is gated.
            val featureToggles = CtsFeatureToggles.create(
                manifest.featureToggles,
                manifest.npvr,
            )
            // livetv cannot be null here, because the license URL step above throws otherwise, so
            // the empty list and the true fallback apply only when those values inside livetv are
            // missing.
            return CtsConfiguration(
                accountPid = accountPid,
                locationId = locationId,
                baseUrls = baseUrls,
                userLoginUrl = baseConfiguration.userLoginUrl,
                feedUrls = feedUrls,
                recordingBaseParameters = recordingParameters,
                featureToggles = featureToggles,
                download = manifest.download,
                promoChannels = manifest.livetv?.promoChannels.orEmpty(),
                promoChannelsMenuEnable = manifest.livetv?.promoChannelsMenuEnable ?: true,
                specialRightsProfiles = manifest.mpx.specialRightsProfiles,
            )
        }
    }

    /**
     * The arguments are positional, so they depend on CtsBaseConfiguration's parameter order of
     * account URL, consumer accounts URL, then login URL.
     */
    fun toBaseConfiguration() =
        CtsBaseConfiguration(baseUrls.accountBaseURL, baseUrls.consumerAccountsBaseUrl, userLoginUrl)

    /**
     * A single slash joins the two values, e.g. base "/sel" and pid "abc" give "/sel/abc"; a base
     * that already ends in "/" yields a double slash.
     */
    fun getAccountPath() = "${baseUrls.mediaSelectorBaseUrl}/$accountPid"
}
