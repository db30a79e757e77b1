/*
 * Declares a serializable wrapper that holds a list of strings, which defaults to empty when
 * absent.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.ApplicableDistributionRightsResponse")
public data class ApplicableDistributionRightsResponse (

    val getApplicableDistributionRightsResponse: List<String> = emptyList()
)
