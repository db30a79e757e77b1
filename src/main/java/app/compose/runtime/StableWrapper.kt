/*
 * Wraps any value in a type annotated @Stable for Compose.
 */
package app.compose.runtime

import androidx.compose.runtime.Stable

@Stable
public data class StableWrapper<out T>(public val value: T)
