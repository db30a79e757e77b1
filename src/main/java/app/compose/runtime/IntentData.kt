/*
 * Pairs an intent with its type and action for IntentEvents.
 */
package app.compose.runtime

import android.content.Intent
import de.meldalio.android.compose.runtime.IntentDataType

data class IntentData(
    val type: IntentDataType,
    val action: String?,
    val intent: Intent,
)
