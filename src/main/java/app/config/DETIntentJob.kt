package app.config

import kotlinx.coroutines.CompletableDeferred
import det.model.DETIntentResponse

/**
 * Pairs a pending CompletableDeferred of DETIntentResponse with a timestamp.
 */
data class DETIntentJob(val defer: CompletableDeferred<DETIntentResponse>, val timestamp: Long)
