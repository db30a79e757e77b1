/*
 * Defines a Long composition local; reading it with no provider yields 0.
 */
package composable.demos

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val defaultLong: ProvidableCompositionLocal<Long> =
    compositionLocalOf(
        defaultFactory = { 0L }
    )
