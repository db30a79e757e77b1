package app.config

import Me.x_2
import det.model.DETIntentResponse

/**
 * Pairs a pending x_2 of DETIntentResponse with a timestamp.
 */
data class DETIntentJob(val defer: x_2<DETIntentResponse>, val timestamp: Long)
