/*
 * Turns drag gestures on a list into scrolling and selection changes: each drag delta, converted
 * to dp, goes to the scroller, and the resulting scroll value is compared against per-index scroll
 * offsets to move the selected index. When the index changes, it is written to the component's
 * selection and the content's onRetrieveData callback is told the new index.
 */
package app.list

import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toListFlags
import de.meldalio.util.log.Logger

object ListScrollHandler {
    @Composable
    fun <TItem> rememberListScrollHandler(
        props: ListContent<TItem>,
        config: ListConfiguration,
        scroller: ListScrollerContext,
        state: ListComponent<TItem>
    ): DraggableState {
        val density = LocalDensity.current
        return rememberDraggableState { delta ->
            val scroll = with(density) { scroller.scrollByTouch(config, delta.toDp().value) }
            val deltaPx = with(density) { scroll.second.toPx() }
            // A zero second component means the drag moved nothing, so the selection is left as
            // is.
            if (scroll.second.value == 0f) return@rememberDraggableState
            // With no selected index there is nothing to step from.
            val currentIndex = state.selectedIndex.value ?: return@rememberDraggableState
            // Step the selection over every item whose scroll offset has been passed
            var nextIndex = currentIndex
            // A positive delta walks toward index 0 while the scroll passes the previous item's
            // offset; a negative one walks toward the last item, bounded by 0 and size-1, so one
            // drag can skip several items.
            if (delta > 0f) {
                while (nextIndex > 0 && scroll.first > ListComponent.calculateScrollOffset(config, props, nextIndex - 1)) {
                    nextIndex--
                }
            } else {
                while (nextIndex < props.items.size - 1 && scroll.first < ListComponent.calculateScrollOffset(config, props, nextIndex + 1)) {
                    nextIndex++
                }
            }

            if (nextIndex != currentIndex) {
                if (AppContext.instance.toComposeScope().toListFlags().logListScroll) {
                    val log = Logger.sink
                    if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        log("ListScroll", "nextIndex: $nextIndex ", null, null, true)
                    }
                }

                state.selectedIndex.setIndex(nextIndex)

                props.onRetrieveData?.invoke(nextIndex)
            }
            return@rememberDraggableState
        }
    }
}
