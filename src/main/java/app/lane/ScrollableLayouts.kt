/*
 * Wraps Column and Row in a scroll container so children larger than the viewport can be scrolled
 * along one axis. It also provides a scroll state whose offset is saved and restored with
 * rememberSaveable. In both layouts the scroll modifier is applied before the padding. The short
 * column overload and the object method both forward to the fuller functions here.
 */
package app.lane

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The default state comes from the foundation library's rememberScrollState rather than the one
 * defined in this file.
 */
@Composable
fun ScrollableColumn(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = androidx.compose.foundation.rememberScrollState(0),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    reverseScrolling:Boolean = false,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content:@Composable ColumnScope.()->Unit
) {
    // Scroll comes first so contentPadding sits inside the scrolled content and moves with it;
    // passing null as the fling behavior keeps the default fling.
    var modifier2 = modifier
        .verticalScroll(scrollState,enabled,null,reverseScrolling)
        .padding(contentPadding)
    Column(
        modifier = modifier2,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        content()
    }
}

/** The column in the scrollable section demos' form: scrolled by [state]. */
@Composable
fun ScrollableColumn(state: ScrollState, content: @Composable ColumnScope.() -> Unit) =
    ScrollableColumn(scrollState = state, content = content)

@Composable
fun ScrollableRow(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = androidx.compose.foundation.rememberScrollState(0),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    reverseScrolling:Boolean = false,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content:@Composable RowScope.()->Unit
) {
    // Same order as in the column: horizontal scroll outside, padding inside, so the padding
    // scrolls with the row's children.
    var modifier2 = modifier
        .horizontalScroll(scrollState,enabled,null,reverseScrolling)
        .padding(contentPadding)
    Row(
        modifier = modifier2,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        content()
    }
}

@Composable
fun rememberScrollState(initial: () -> Int = { 0 }): ScrollState {
    // Only the pixel offset is saved, and restore builds a fresh ScrollState at it: a list
    // scrolled to 240 comes back as ScrollState(240) and initial is not called, because the init
    // block runs only when nothing was restored.
    return rememberSaveable(
        saver =
        Saver<ScrollState, Int>(
            save = { it.value },
            restore = { ScrollState(it) }
        ),
    ) {
        ScrollState(initial())
    }
}

/** [rememberScrollState] in the call form `ScrollableLayouts.rememberScrollState()`. */
object ScrollableLayouts {
    /**
     * The fully qualified name is needed, because an unqualified call here would resolve to this
     * member itself and recurse.
     */
    @Composable
    fun rememberScrollState(initial: () -> Int = { 0 }): ScrollState = app.lane.rememberScrollState(initial)
}
