/*
 * Turns key events into calls on a focus manager and item callbacks, and returns true only when
 * the event was consumed. Keys map to row moves of one or five steps, item-to-item moves,
 * fixed-distance pans, small scrolls, or callbacks on the focused item. Each branch returns true
 * only if its context call reports success or a non-temp item has focus. Otherwise control reaches
 * the final false, so the caller can still handle the key. update swaps the manager and both
 * callbacks together.
 */
package epg.grid

import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.VirtualKeyEvent
import java.util.concurrent.TimeUnit

// Routes key events to the focus handling of the EPG grid
internal class GridKeyHandler<TItem>(
    context: EpgGridFocusManager<TItem>,
    private var onClickItem: ((EpgGridItem<TItem>) -> Unit)?,
    private var onKeyForItem: ((EpgGridItem<TItem>, KeyCodeConfig) -> Unit)?,
) {
    /**
     * Callers can read it, but only update reassigns it.
     */
    var context: EpgGridFocusManager<TItem> = context
        private set

    /**
     * Replaces the manager and both callbacks in one call, so later events use the new manager and
     * callbacks together.
     */
    fun update(
        nextContext: EpgGridFocusManager<TItem>,
        nextOnClickItem: ((EpgGridItem<TItem>) -> Unit)?,
        nextOnKeyForItem: ((EpgGridItem<TItem>, KeyCodeConfig) -> Unit)?,
    ) {
        context = nextContext
        onClickItem = nextOnClickItem
        onKeyForItem = nextOnKeyForItem
    }

    fun handleKeyEvent(keyEvent: VirtualKeyEvent): Boolean {
        val virtualKey = keyEvent.virtualKey

        // Only the first matching branch runs; a branch whose action fails leaves the when and
        // falls through to return false.
        when {
            virtualKey == KeyCodeConfig.DOWN_KEY -> if (context.moveFocusNext(1)) return true
            virtualKey == KeyCodeConfig.UP_KEY -> if (context.moveFocusPrevious(1)) return true
            // Channel keys move focus five steps at once instead of one.
            virtualKey == KeyCodeConfig.CHANNEL_DOWN_KEY -> if (context.moveFocusNext(5)) return true
            virtualKey == KeyCodeConfig.CHANNEL_UP_KEY -> if (context.moveFocusPrevious(5)) return true
            virtualKey == KeyCodeConfig.LEFT_KEY -> {
                if (context.focusPreviousItem()) return true
            }
            virtualKey == KeyCodeConfig.RIGHT_KEY -> {
                if (context.focusNextItem()) return true
            }
            virtualKey == KeyCodeConfig.FFWD_KEY ||
            virtualKey == KeyCodeConfig.FFWD_FASTSPEED_KEY ||
            virtualKey == KeyCodeConfig.FFWD_NORMALSPEED_KEY ||
            virtualKey == KeyCodeConfig.SKIP_FFWD_KEY ->
            {
                // One day is 86,400,000 ms; divided by 13333.333333333334 that gives 6480, so
                // panForward receives 6480f.
                val ONE_DAY = TimeUnit.DAYS.toMillis(1)
                // Pan distance derived from the length of one day
                val millis = (ONE_DAY / 13333.333333333334)
                if (context.panForward(millis.toFloat().dp.value)) return true
            }
            virtualKey == KeyCodeConfig.FBWD_KEY ||
            virtualKey == KeyCodeConfig.FBWD_FASTSPEED_KEY ||
            virtualKey == KeyCodeConfig.FBWD_NORMALSPEED_KEY ||
            virtualKey == KeyCodeConfig.SKIP_FBWD_KEY ->
            {
                // The same 6480f distance as the forward branch, passed to panBackward.
                val ONE_DAY = TimeUnit.DAYS.toMillis(1)
                // Pan distance derived from the length of one day
                val millis = (ONE_DAY / 13333.333333333334)
                if (context.panBackward(millis.toFloat().dp.value)) return true
            }
            virtualKey == KeyCodeConfig.OK_KEY -> {
                val currentFocusItem = context.findCurrentFocusItem()
                // Temp items cannot be clicked, and with no focused item the event is not
                // consumed; once an item qualifies, the event counts as handled even if
                // onClickItem is null.
                if (currentFocusItem != null && !currentFocusItem.item.temp) {
                    onClickItem?.invoke(currentFocusItem.item)
                    return true
                }
            }
            virtualKey in
                setOf(
                    KeyCodeConfig.INFO_KEY,
                    KeyCodeConfig.RECORD_KEY,
                    KeyCodeConfig.MTV_PLUS_KEY,
                    KeyCodeConfig.PLAY_KEY,
                    KeyCodeConfig.PAUSEPLAY_KEY,
                    KeyCodeConfig.DELETE_KEY,
                ) ->
            {
                val currentFocusItem = context.findCurrentFocusItem()
                if (currentFocusItem != null && !currentFocusItem.item.temp) {
                    // The callback receives the original key so one handler can tell INFO, RECORD,
                    // PLAY and the others apart; the event is consumed even when onKeyForItem is
                    // null.
                    onKeyForItem?.invoke(currentFocusItem.item, keyEvent.virtualKey)
                    return true
                }
            }
            virtualKey == KeyCodeConfig.CUSTOM1_KEY -> {
                // 20.dp halved is 10.dp, so scrollRight receives 10f per press.
                val EPG_GRID_PIXEL_PER_MINUTE = 20.dp
                if (context.scrollRight((EPG_GRID_PIXEL_PER_MINUTE / 2).value)) {
                    return true
                }
            }
            // CUSTOM2 scrolls the same 10f in the opposite direction.
            virtualKey == KeyCodeConfig.CUSTOM2_KEY -> {
                val EPG_GRID_PIXEL_PER_MINUTE = 20.dp
                if (context.scrollLeft((EPG_GRID_PIXEL_PER_MINUTE / 2).value)) {
                    return true
                }
            }
        }
        // Unmatched keys and failed actions end here, reporting the event as not consumed.
        return false
    }
}
