/*
 * Holds an item of any type together with a key code configuration.
 */
package app.detail.ltv

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

data class ItemClickDataCast(
    val item: Any,
    val actionKey: KeyCodeConfig
)
