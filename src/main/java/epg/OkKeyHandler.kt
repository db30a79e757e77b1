package epg

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import epg.grid.EpgGridItem

class OkKeyHandler(
    private val onItemKey: (EpgGridItem<EpgPageState>, KeyCodeConfig) -> Unit
) : Function1<EpgGridItem<EpgPageState>, Unit> {
    override fun invoke(item: EpgGridItem<EpgPageState>) {
        onItemOk(item)
    }

    /**
     * Both invoke and this method forward the item with OK_KEY as the key.
     */
    fun onItemOk(item: EpgGridItem<EpgPageState>){
        onItemKey(item, KeyCodeConfig.OK_KEY)
    }
}
