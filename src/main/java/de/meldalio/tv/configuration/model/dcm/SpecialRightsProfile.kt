/*
 * Groups the live TV and recording rights of one named profile, with optional texts.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty object decodes as "default".
 */
@Serializable
data class SpecialRightsProfile(
    val name: String = "default",

    val liveTv: LiveTVSpecialRights = LiveTVSpecialRights(),

    val recording: RecordingSpecialRights = RecordingSpecialRights(),

    val text: SpecialRightsTexts? = null

)
