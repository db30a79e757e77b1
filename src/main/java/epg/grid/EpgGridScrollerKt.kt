/*
 * Keeps one scroller context for the composable's lifetime and, on each position change,
 * recomputes the state through updateDirection and scrolls there.
 */
package epg.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
fun EpgGridScroller(
    position: EpgGridPosition? = null,
    content: @Composable (EpgGridScrollerState) -> Unit
) {

    val scrollerContext = remember { EpgGridScrollerContext(position) }

    val scrollerState = remember(position) {
        scrollerContext.updateDirection(position)
    }

    // A new position cancels any scroll still running for the old one.
    LaunchedEffect(position) {
        scrollerContext.scrollTo(position)
    }

    content(scrollerState)
}
