/*
 * Carries one required priority value, with no default.
 */
package compose.router

import de.meldalio.android.compose.router.BaseIntentPriority

data class CheckIntentOptions(
    val priority: BaseIntentPriority,
)
