/*
 * Groups optional SpecialRightsTextData for five options: live TV, timeshift, catch-up, npvr and
 * manage. Any option missing from serialized input stays null.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class SpecialRightsTexts(
    val liveTvOption: SpecialRightsTextData? = null,
    val timeshiftOption: SpecialRightsTextData? = null,
    val catchupOption: SpecialRightsTextData? = null,
    val npvrOption: SpecialRightsTextData? = null,
    val manageOption: SpecialRightsTextData? = null
)
