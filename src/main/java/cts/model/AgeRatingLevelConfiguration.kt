/*
 * Serializable settings for an age-rating level; new instances default to locked.
 */
package cts.model

import kotlinx.serialization.Serializable

@Serializable
data class AgeRatingLevelConfiguration(
    val isLocked: Boolean = true
)
