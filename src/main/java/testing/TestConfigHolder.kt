/*
 * A composition local for TestConfiguration that reports runningInComposeTest as false when no
 * provider sets it.
 */
package testing

import androidx.compose.runtime.compositionLocalOf

val configuration = compositionLocalOf { TestConfiguration(runningInComposeTest = false) }
