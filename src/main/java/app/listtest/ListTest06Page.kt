/*
 * Builds a list test page: a list model seeded around the focused index, a one-second Rx timer
 * that feeds tick values to the item at position 1, the rendered list, and a button that toggles
 * clipping. The model is remembered once and shared by the timer, the renderer's data callback and
 * the button. The list's clip flag follows the model's ready field, which only the button changes.
 */
package app.listtest

import io.reactivex.rxjava3.core.Observable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.list.ListConfiguration
import app.list.fillItems
import app.list.rememberFocusedIndex
import app.list.renderItems
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListTestIntent06
import java.util.concurrent.TimeUnit

interface ListTest06Page {
	companion object {
		@Composable
		fun Content(
			ctx: RouteScope<MainRouterIntent, ListTestIntent06>
		) {
			DemoPageFrame {
				// Tags the layer container with the route location's id, so each location of this
				// route gets its own container id.
				val contentTag = ListTest06Page.TAG + "__" + ctx.location.id

				LayerScope.Container(id = contentTag) {

					val focusedIndex = rememberFocusedIndex(null)
					// Built once per composition, so the focused index is read only here and later
					// focus changes do not reseed the items.
					val list6 = remember { ListTest06Model().apply {
						pageSize = 120
						// A null index also passes this test and falls back to 0, giving positions
						// -5 through 5; an index of 3 gives -2 through 8.
						if (focusedIndex.selection.index != 0) {
							val index = focusedIndex.selection.index ?: 0
							items = fillItems((index - 5..index + 5).toList(), arrayOfNulls(100))
						} else {
							items = fillItems(listOf(0,1,2), arrayOfNulls(100))
						}
					}}


					// Writes the tick count into the second item, ten times, once per second
					DisposableEffect(Unit) {
						// Interval ticks count 0 to 9, and take(10) completes the stream after the
						// tenth.
						val subscription = Observable.interval(1000,TimeUnit.MILLISECONDS).take(10).doOnNext {
							val index1 = list6.items.let { it[1] }
							if (index1!=null) {
								val data1 = index1.data
								data1?.d("Value: $it")
							}
						}.subscribe()
						// Stops the timer when the page leaves composition, so no tick reaches the
						// model afterwards.
						onDispose { subscription.dispose() }
					}

					Row(
						modifier = Modifier.fillMaxWidth()
					) {
						Column {
							// Halved sizes: this is 100 dp, the list is 550 dp square with 59 dp
							// wide items.
							Spacer(modifier = Modifier.height(200.dp / 2f))
							renderItems(
								list6.items,
								ListConfiguration(
									useModifiedRecyclerViewPool = false,
									count = 4,
									width = 118.dp / 2f,
								),
								Modifier.background(Color.DarkGray)
									.graphicsLayer(clip = list6.ready)
									.size(1100.dp / 2f),
								focusedIndex.selection,
								{ list6.retrieveData(it) },
								focusedIndex.onItemIndexSelected
							) { modifier, viewItem, id ->
								ListItemCell(modifier, viewItem, id, ctx.router)
							}
						}

						Spacer(modifier = Modifier.width(100.dp / 2f))

						Column {
							ButtonComponents.TaggedButton(tag = "but_1", label = "disable default clipping") {

								// Flipping ready switches the list's clip between on and off.
								list6.ready = !list6.ready

							}
						}

					}
				}

			}

		}
	}
}
