/*
 * Bundles a clicked item with its optional structured-grid lane, background image and key-code
 * configuration.
 */
package app.gridpage

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane

data class ItemClickData(
    val item: Any,
    val lane: StructuredGridMetaLane?,
    val sceneBackgroundImage: String?,
    val keyCodeConfig: KeyCodeConfig,
)
