package search

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane

/**
 * Represents data associated with an item click within a content grid.
 *
 * @property item The data of the clicked item.
 * @property lane The content lane containing the clicked item.
 * @property backgroundImage The background image associated with the clicked item (if any).
 * @property actionKey The key configuration associated with the click action.
 */
data class ItemClickData(val item:Any, val lane:StructuredGridMetaLane?, val backgroundImage:String?, val actionKey: KeyCodeConfig)
