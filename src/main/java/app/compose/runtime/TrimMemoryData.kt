/*
 * Pairs a trim-memory level with the TrimMemoryType whose level matches, or Unknown if none does.
 */
package app.compose.runtime

import de.meldalio.android.compose.runtime.TrimMemoryType

public data class TrimMemoryData(
    val level: Int,
    val type: TrimMemoryType = TrimMemoryType.entries.find { it.level == level } ?: TrimMemoryType.Unknown
)
