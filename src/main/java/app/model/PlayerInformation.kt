/*
 * Carries five Long timestamps for player and program positions, serializable through
 * kotlinx.serialization.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps encoded data independent of this class name.
 */
@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.PlayerInformation")
data class PlayerInformation(
    val playerPosition: Long,
    val programEndTime: Long,
    val programStartTime: Long,
    val windowEndTime: Long,
    val windowStartTime: Long
)
