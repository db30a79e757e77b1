/*
 * Serializable set of account identifiers, service base URLs and feed settings; decoding fails
 * unless every field is present, except specialRightsProfiles, which falls back to a
 * default-constructed instance.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class MpxManifestData(
    val locationIdUri: String,
    val accountPid: String,
    val userProfileUrl: String,
    val basicUrlGetApplicableDistributionRights: String,
    val basicUrlSelectorService: String,
    val programGuidBaseUri: String,
    val pvrBaseUrl: String,
    val bookmarkBaseUrl: String,
    val feeds: MpxFeedManifestData,
    val specialRightsProfiles: SpecialRightsProfileData = SpecialRightsProfileData(),
)
