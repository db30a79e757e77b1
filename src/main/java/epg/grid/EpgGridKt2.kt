/*
 * Holds the grid's focus and scroll positions in state that survives recomposition and, through
 * JSON string savers, saved-instance restore. It then builds one EpgGridFocusManager over both,
 * kept for as long as the composable stays in composition. Each recomposition feeds the current
 * rows, configuration and focus callback into that manager before handing it to content.
 */
package epg.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.dp
import cache.JsonConfig
import compose.router.LocationValue
import de.meldalio.android.compose.grid.EpgGridFocusManager
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Composable
internal fun <TItem> EpgGrid(
    rows : List<EpgGridRow<TItem>>, config : EpgGridConfiguration, focusPosition: EpgGridFocusPosition = EpgGridFocusPosition(0.dp / 2, 0.dp / 2),
    scrollPosition: EpgGridPosition = EpgGridPosition(0.dp / 2, 0.dp / 2),
    onFocusItem: ((EpgGridItem<TItem>) -> Unit)? = null, content: @Composable (EpgGridFocusManager<TItem>) -> Unit) {
    /*custom saver*/
    val focusPositionSaver = Saver<LocationValue<EpgGridFocusPosition>, String>(
        save = {
            it.value?.let {
                // A null value yields no saved entry, so the init block below runs again on
                // restore.
                value -> JsonConfig.json.encodeToString(value)
            }
        },
        restore = {
            LocationValue(JsonConfig.json.decodeFromString<EpgGridFocusPosition>(it))
        })
    // The focusPosition argument is read only on first composition; later changes to it are
    // ignored.
    val state = rememberSaveable(saver = focusPositionSaver) {
        LocationValue(focusPosition)
    }

    /*custom saver*/
    val scrollPositionSaver = Saver<MutableState<EpgGridPosition>, String>(
        save = {
            it.value?.let {
                value -> JsonConfig.json.encodeToString(value)
            }
        },
        restore = {
            mutableStateOf(JsonConfig.json.decodeFromString<EpgGridPosition>(it).copy(useSnap = true))
        })
    val scrollState = rememberSaveable(saver = scrollPositionSaver) {
        mutableStateOf(scrollPosition)
    }
    // we want to hold a reference to the logic manager until the grid is not being disposed anymore, starting with the first composition
    val focusManager = remember { EpgGridFocusManager<TItem>(config, EpgGridState(state, scrollState)) }

    focusManager.updateRows(rows, config, onFocusItem)
    content(focusManager)
}
