/*
 * Shows a lazy column with a sticky header and five items next to an on-screen log that records
 * the first visible item index and scroll offset whenever the offset changes. On each composition
 * the current position is written into two rememberSaveable holders. Those holders supply the
 * starting position when the list state is created, so a recreated list starts where it was.
 */
package scrollable.demo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Container
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import app.demo4.DemoPageFrame
import app.ui.button.Button
import app.ui.button.ButtonComponents
import app.navigation.layer.DefaultLayerScope as DefaultLayer
import app.keyboard.Spacings
import app.lane.ConsoleLog
import compose.router.LocationValue as MutableValue

/**
 * Demo of a lazy column whose scroll position is logged and restored after recreation.
 */
interface LazyColumnDemo3
{
    companion object
    {
        // The opt-in is needed for stickyHeader in the list below.
        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        fun Content()
        {
            // These holders are only read as the starting position for rememberLazyListState, so
            // changing them later does not move an existing list.
            val initialIndex = rememberSaveable { MutableValue(0) }
            val initialOffset = rememberSaveable { MutableValue(0) }

            val listState = rememberLazyListState(initialIndex.value, initialOffset.value)
            // The log is kept with remember, so it survives recomposition but not recreation.
            val listLog = remember { ConsoleLog.LogLines() }
            LaunchedEffect(Unit)
            {
                // snapshotFlow emits only when the offset read in this block changes. The index is
                // read inside onEach, so an index change that leaves the offset equal logs
                // nothing.
                snapshotFlow { listState.firstVisibleItemScrollOffset }.onEach {
                    listLog.addLine("listState.firstVisibleItemIndex: ${listState?.firstVisibleItemIndex}", Color.Gray)
                    listLog.addLine("listState.firstVisibleItemScrollOffset: ${listState?.firstVisibleItemScrollOffset}", Color.Gray)
                }.collect()
            }
            // These reads happen during composition, so scrolling recomposes Content and keeps the
            // saved holders current.
            initialIndex.value = listState.firstVisibleItemIndex
            initialOffset.value = listState.firstVisibleItemScrollOffset

            DemoPageFrame()
            {
                ConsoleLog.Renderer(
                    Modifier.align(Alignment.Center).width(400.dp),
                    listLog
                )

                Container(DefaultLayer, "main")
                {
                    ButtonComponents.Button(
                        modifier = Modifier
                            .align(Alignment.TopCenter),
                        tag = "btnLeft",
                        label = "Dummy",
                        onClick = { })

                    // The 72 dp top padding leaves room for the button aligned to the same top
                    // centre.
                    LazyColumn(
                        modifier = Modifier.align(Alignment.TopCenter).padding(top = 72.dp).border(0.5.dp, Color.Gray),
                        state = listState,
                        contentPadding = PaddingValues(horizontal = 18.dp),
                        verticalArrangement = Spacings.listArrangement,
                    ) {
                        // The header stays pinned at the top of the viewport while the items
                        // scroll beneath it.
                        stickyHeader { Text("Header") }
                        item { Text("Item 1") }
                        item { Text("Item 2") }
                        item { Text("Item 3") }
                        item { Text("Item 4") }
                        item { Text("Item 5") }
                    }
                }
            }
        }
    }
}
