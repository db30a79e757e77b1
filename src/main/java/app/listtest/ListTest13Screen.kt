/*
 * Renders a test page whose tagged debug container is filled by CarouselPreviews.container, and
 * defines the item composable those carousel rows draw. Item wraps a cyan text box in an element
 * scope keyed by id, and that scope's focus state turns the title red. Impl.renderItem only
 * forwards its three arguments to Item.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.ui.Text
import app.widgets.Widgets
import de.meldalio.android.compose.intents.MainRouterIntent
import app.list.ListViewItem
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import compose.router.RouteScope
import de.meldalio.app.dev.listtest.ListTestIntent13
import focus.elementModifier

interface ListTest13Screen {
    companion object ListTest13Impl {

        @Composable
        public fun Content(ctx: RouteScope<MainRouterIntent, ListTestIntent13>) {

            DemoPageFrame {
                // The tagged container shows the carousel rows (CarouselPreviews).
                Widgets.Container(
                        tag   = ListTest13Impl.TAG() + "__" + ctx.location.id,
                        debug = true
                ) { CarouselPreviews.container(this) }
            }
        }


        @Composable
        public fun Item(modifier: Modifier, viewItem: ListViewItem<PlaybackEvent>, id: String) {
            Column() {
                // focusState comes from this Element block's scope, and its isFocused value
                // chooses red over black for the text.
                Widgets.Element(id) {
                    // elementModifier receives a cyan 100 by 50 dp box with its text vertically
                    // centred and the box centred in the column. A missing title shows as <empty>.
                    Text(
                            modifier  = elementModifier(
                                    modifier
                                            .background(Color.Cyan)
                                            .size(200.dp / 2, 100.dp / 2)
                                            .wrapContentHeight(Alignment.CenterVertically)
                                            .align(Alignment.CenterHorizontally)
                            ),
                            color     = if (focusState.isFocused.value) Color.Red else Color.Black,
                            textAlign = TextAlign.Center,
                            text      = viewItem.item.data?.title ?: "<empty>"
                    )
                }
            }
        }
    }

    /** The row item in the form the carousel rows call ([ListTest13Impl.Item]). */
    object Impl {
        /**
         * Takes the same arguments as Item and adds no behaviour of its own.
         */
        @Composable
        fun renderItem(modifier: Modifier, viewItem: ListViewItem<PlaybackEvent>, id: String) =
            ListTest13Impl.Item(modifier, viewItem, id)
    }
}
