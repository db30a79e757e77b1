package app.config3

import de.meldalio.tv.configuration.common.ConfigurationLoadError
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.PromoChannel
import de.meldalio.tv.configuration.model.dcm.SpecialRightsProfileData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed explicitly, so moving or renaming this class does not change how
 * serialized instances are identified.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.CtsConfiguration")
data class CtsConfiguration(
    val accountPid: String,
    val userLoginUrl: String,
    val locationId: String,
    val baseUrls: CtsBaseUrlConfiguration,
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
         * This match is case-sensitive, unlike the ignoreCase replacements below. Every occurrence
         * is replaced with the manifest's account pid.
         */
        private fun String.replacePlaceholder(m: DcmManifestResponse) = replace("{MpxAccountPid}", m.mpx.accountPid)

        @Suppress("LongMethod")
        fun create(baseConfiguration: CtsBaseConfiguration, manifest: DcmManifestResponse): CtsConfiguration {
            val accountPid = manifest.mpx.accountPid
            val locationId = manifest.mpx.locationId
            // A missing DRM license URL aborts the whole build with ConfigurationLoadError. A
            // trailing "/" is stripped from both base APIs. atomEntryUrl example:
            // "a/b/{MpxAccountPid}/42" becomes "a/b//42", then "a/b".
            val baseUrls = CtsBaseUrlConfiguration(
                accountBaseUrl = baseConfiguration.accountBaseURL,
                accountsBaseApi = manifest.mpx.accountsBaseApi.removeSuffix("/"),
                consumerUserLoginUrl = baseConfiguration.consumerUserLoginUrl,
                mediaSelectorBaseUrl = manifest.mpx.mediaSelectorBaseUrl,
                widevineLicenseAcquisitionUrl = manifest.livetv?.drm?.widevineLicenseAcquisitionUrl
                    ?: throw ConfigurationLoadError("no DRM data"),
                assetsBaseApi = manifest.mpx.assetsBaseApi.removeSuffix("/"),
                feedEpgDetail = manifest.mpx.feedEpgDetail.replace("{cmlsBroadcastId}", "", ignoreCase = true),
                // Strip the placeholder together with any trailing digits and slashes
                atomEntryUrl = manifest.mpx.atomEntryUrl
                    .replace("{MpxAccountPid}", "", ignoreCase = true)
                    .dropLastWhile { it.isDigit() || it == '/' },
                fastOptoutServices = manifest.mpx.fastOptoutServices,
            )
            // similarProgramDetails is optional and stays null when absent; the other feeds are
            // required.
            val feedUrls = CtsFeedUrlConfiguration(
                media = manifest.mpx.feeds.media.replacePlaceholder(manifest),
                recordingsOverview = manifest.mpx.feeds.recordingsOverview.replacePlaceholder(manifest),
                quotasOverview = manifest.mpx.feeds.quotasOverview.replacePlaceholder(manifest),
                queuesOverview = manifest.mpx.feeds.queuesOverview.replacePlaceholder(manifest),
                featuresOverview = manifest.mpx.feeds.featuresOverview.replacePlaceholder(manifest),
                similarProgramDetails = manifest.mpx.feeds.similarProgramDetails?.replacePlaceholder(manifest),
            )
            // Copied field by field from the npvr section; no value is adjusted.
            val recordingParameters = CtsRecordingBaseParameters(
                recordWindowEndOffset = manifest.npvr.recordWindowEndOffset,
                recordWindowStartOffset = manifest.npvr.recordWindowStartOffset,
                recordingsSettingsPrePaddingTimes = manifest.npvr.recordingsSettingsPrePaddingTimes,
                recordingsSettingsPostPaddingTimes = manifest.npvr.recordingsSettingsPostPaddingTimes,
                useOneClick = manifest.npvr.useOneClick,
                recordingsMode = manifest.npvr.recordingsMode,
                preBuffer = manifest.npvr.preBuffer,
                postBuffer = manifest.npvr.postBuffer,
                deletionMode = manifest.npvr.deletionMode,
                daysToWarnBeforeDeletion = manifest.npvr.daysToWarnBeforeDeletion,
                daysToShowIconBeforeDeletion = manifest.npvr.daysToShowIconBeforeDeletion,
            )
            val featureToggles = CtsFeatureToggles.create(
                manifest.featureToggles,
                manifest.npvr,
            )
            // livetv is dereferenced directly here; the DRM check above has already thrown if it
            // was null.
            return CtsConfiguration(
                accountPid = accountPid,
                locationId = locationId,
                baseUrls = baseUrls,
                userLoginUrl = baseConfiguration.userLoginUrl,
                feedUrls = feedUrls,
                recordingBaseParameters = recordingParameters,
                featureToggles = featureToggles,
                download = manifest.download,
                promoChannels = manifest.livetv.promoChannels,
                promoChannelsMenuEnable = manifest.livetv.promoChannelsMenuEnable,
                specialRightsProfiles = manifest.mpx.specialRightsProfiles,
            )
        }
    }

    /**
     * The arguments are positional, so their order must match CtsBaseConfiguration's constructor.
     * accountsBaseApi goes back without its trailing slash.
     */
    fun toBaseConfiguration() =
        CtsBaseConfiguration(baseUrls.accountBaseUrl, baseUrls.accountsBaseApi, userLoginUrl)

    fun getAccountPath() = "${baseUrls.mediaSelectorBaseUrl}/$accountPid"
}
