package epg.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element

/**
 * Composable that creates a focus navigation element for [EpgGrid] content items.
 *
 * This component integrates with the navigation system to provide:
 * - Focus management through [focusContext]
 * - Remote control navigation support
 * - Optional filtering of navigation behavior through [overrides]
 *
 * @param TItem The type of item contained in the grid
 * @param id   The identifier for the layer element.
 * @param onClickItem Callback for click actions on grid items
 * @param onKeyForItem Custom key event handlers for specific grid items
 * @param content The composable content that receives the [ScopedFocusComponent] for focus management
 */
@Composable
internal fun <TItem> EpgGridFocus(
    id: String,
    focusContext: EpgGridFocusManager<TItem>,
    overrides: NavigationOverrides? = null,
    onClickItem: ((EpgGridItem<TItem>) -> Unit)? = null,
    onKeyForItem: ((EpgGridItem<TItem>, KeyCodeConfig) -> Unit)? = null,
    content: @Composable (ScopedFocusComponent) -> Unit,
) {

    // Created once per composition so the handler keeps its identity. The lambdas below capture
    // this instance.
    val argumentHolderKeyHandler = remember {
        GridKeyHandler(focusContext, onClickItem, onKeyForItem)
    }

    // Runs on every recomposition so the remembered handler always uses the latest context and
    // callbacks, not the ones from first composition.
    argumentHolderKeyHandler.update(focusContext, onClickItem, onKeyForItem)

    // Attaching and detaching the element toggles the focus flag on whichever context the handler
    // holds at that moment.
    KeyboardFilters.Element(
        id = id,
        overrides = overrides,
        onFocusEnter = { argumentHolderKeyHandler.context.setFocused(true) },
        onFocusExit = { argumentHolderKeyHandler.context.setFocused(false) },
    ) {
        // Runs each time the element content composes, so the focused item state is refreshed
        // before keys are handled.
        argumentHolderKeyHandler.context.updateFocusedItemState()
        // DPAD, seek and channel keys
        KeyboardFilters.Key(
            KeyFilter(
                listOf(
                    KeyCodeConfig.RIGHT_KEY,
                    KeyCodeConfig.LEFT_KEY,
                    KeyCodeConfig.UP_KEY,
                    KeyCodeConfig.DOWN_KEY,
                    KeyCodeConfig.FFWD_KEY,
                    KeyCodeConfig.FFWD_FASTSPEED_KEY,
                    KeyCodeConfig.FFWD_NORMALSPEED_KEY,
                    KeyCodeConfig.SKIP_FFWD_KEY,
                    KeyCodeConfig.FBWD_KEY,
                    KeyCodeConfig.FBWD_FASTSPEED_KEY,
                    KeyCodeConfig.FBWD_NORMALSPEED_KEY,
                    KeyCodeConfig.SKIP_FBWD_KEY,
                    KeyCodeConfig.CHANNEL_UP_KEY,
                    KeyCodeConfig.CHANNEL_DOWN_KEY,
                    KeyCodeConfig.CUSTOM1_KEY,
                    KeyCodeConfig.CUSTOM2_KEY,
                )
            )
        ) {
            // Keys in this group act on press only. Keys in the group below go to the same handler
            // on key up and on long press, and a reset does nothing.
            argumentHolderKeyHandler.handleKeyEvent(it)
        }

        // OK keys
        KeyboardFilters.Key(
            KeyFilter(
                listOf(
                    KeyCodeConfig.OK_KEY,
                    KeyCodeConfig.INFO_KEY,
                    KeyCodeConfig.RECORD_KEY,

                    KeyCodeConfig.PAUSEPLAY_KEY,
                    KeyCodeConfig.PLAY_KEY,
                    KeyCodeConfig.DELETE_KEY,
                    KeyCodeConfig.MTV_PLUS_KEY,
                )
            ),
            onKey = { argumentHolderKeyHandler.handleKeyEvent(it) }, onKeyUp = {},
            onLongKey = { argumentHolderKeyHandler.handleKeyEvent(it) }
        )

        // Content is composed last, inside the element, and gets the element's scope for its own
        // focus handling.
        content(this)
    }
}
