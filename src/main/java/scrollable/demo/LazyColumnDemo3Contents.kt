/*
 * Holds the composable lambdas for LazyColumn demo 3: one screen-level route content and six
 * bordered text cells. Each cell's size comes from padding around a StringText, and the vertical
 * padding grows per item, so the rows differ in height when placed in a lazy list.
 */
package scrollable.demo

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo3Intent

// Composable content lambdas for the LazyColumn demo 3 screen and its header and items.
object LazyColumnDemo3Contents {

    /**
     * Route content for LazyColumnDemo3Intent; it only delegates to LazyColumnDemo3.Content()
     * inside the RouteScope receiver.
     */
    internal val lazyColumnDemo3Content: @Composable RouteScope<MainRouterIntent, LazyColumnDemo3Intent>.() -> Unit = {
        LazyColumnDemo3.Content()
    }

    /**
     * Header cell: 200.dp / 2f gives 100.dp padding on every side, and the 1.dp / 2f border is
     * 0.5.dp wide; the padding is applied before the border, so it sits inside it.
     */
    internal val stickyHeaderContent: @Composable LazyItemScope.() -> Unit = {
        StringText(
            text = "Header 1",
            modifier = Modifier
                .padding(horizontal = 200.dp / 2f, vertical = 200.dp / 2f)
                .border(width = 1.dp / 2f, color = Color.Red)
        )
    }

    /**
     * Vertical padding 300.dp / 2f is 150.dp per side, which makes this cell taller than the
     * header's 100.dp.
     */
    internal val item1Content: @Composable LazyItemScope.() -> Unit = {
        StringText(
            text = "Item 1",
            modifier = Modifier
                .padding(horizontal = 200.dp / 2f, vertical = 300.dp / 2f)
                .border(width = 1.dp / 2f, color = Color.Yellow)
        )
    }

    /**
     * Vertical padding 400.dp / 2f works out to 200.dp per side.
     */
    internal val item2Content: @Composable LazyItemScope.() -> Unit = {
        StringText(
            text = "Item 2",
            modifier = Modifier
                .padding(horizontal = 200.dp / 2f, vertical = 400.dp / 2f)
                .border(width = 1.dp / 2f, color = Color.Green)
        )
    }

    /**
     * Vertical padding 500.dp / 2f works out to 250.dp per side.
     */
    internal val item3Content: @Composable LazyItemScope.() -> Unit = {
        StringText(
            text = "Item 3",
            modifier = Modifier
                .padding(horizontal = 200.dp / 2f, vertical = 500.dp / 2f)
                .border(width = 1.dp / 2f, color = Color.Magenta)
        )
    }

    /**
     * Uses the same 200.dp vertical padding as item 2, but with a red border.
     */
    internal val item4Content: @Composable LazyItemScope.() -> Unit = {
        StringText(
            text = "Item 4",
            modifier = Modifier
                .padding(horizontal = 200.dp / 2f, vertical = 400.dp / 2f)
                .border(width = 1.dp / 2f, color = Color.Red)
        )
    }

    /**
     * Vertical padding 600.dp / 2f is 300.dp per side, the largest of the six cells.
     */
    internal val item5Content: @Composable LazyItemScope.() -> Unit = {
        StringText(
            text = "Item 5",
            modifier = Modifier
                .padding(horizontal = 200.dp / 2f, vertical = 600.dp / 2f)
                .border(width = 1.dp / 2f, color = Color.LightGray)
        )
    }
}
