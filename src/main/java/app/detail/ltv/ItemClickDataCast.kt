package app.detail.ltv

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

/**
 * Pairs an item of any type with a key config, compared by value.
 */
private data class ItemClickDataCast(
    val item: Any,
    val actionKey: KeyCodeConfig
)
