/*
 * Serializable settings holder whose only field is an NPvrSettings, built fresh by its no-argument
 * constructor when none is given.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.CvpSettings")
data class CvpSettings(val npvrSettings: NPvrSettings = NPvrSettings())
