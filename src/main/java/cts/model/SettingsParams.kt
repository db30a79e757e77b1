/*
 * Wraps a single Settings value in a serializable object with a fixed serial name.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.SettingsParams")
data class SettingsParams(val settings: Settings)
