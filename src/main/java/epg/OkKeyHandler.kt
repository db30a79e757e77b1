/*
 * Turns a one-argument item callback into a call of the supplied two-argument key handler, with
 * the key always set to OK_KEY.
 */
package epg

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import epg.grid.EpgGridItem

class OkKeyHandler(
    private val onItemKey: (EpgGridItem<EpgGridDataItem>, KeyCodeConfig) -> Unit
) : Function1<EpgGridItem<EpgGridDataItem>, Unit> {
    override fun invoke(item: EpgGridItem<EpgGridDataItem>) {
        onItemOk(item)
    }

    fun onItemOk(item: EpgGridItem<EpgGridDataItem>){
        onItemKey(item, KeyCodeConfig.OK_KEY)
    }
}
