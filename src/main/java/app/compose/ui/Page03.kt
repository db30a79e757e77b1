/*
 * A demo router page shows the current route's intent data above a row of buttons that navigate to
 * page 2, bump a plain counter, bump a nullable counter object kept as JSON, and reset both. The
 * plain counter also sets how many extra keyed counter buttons appear below the row. Each of those
 * buttons, and the time, array and list widgets after them, holds its own state in
 * rememberSaveable. Only PageContent's two counters are read by more than one button.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.json
import de.meldalio.app.dev.routertest.RouterTest02Intent
import de.meldalio.app.dev.routertest.RouterTest03Intent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.util.Date
import kotlin.random.Random

interface Page03  {

    /**
     * Serializable so the saver in PageContent can turn it into a JSON string and back.
     */
    @Serializable
    data class ObjectCount(val count: Int)

    companion object Page03Components {

        @Composable
        fun PageContent(ctx: RouteScope<MainRouterIntent, RouterTest03Intent>) {
            DemoPageFrame {
                // The id joins the companion's TAG with the location id, so each route location
                // gets its own container id.
                LayerScope.Container(id = "${Page03Components.TAG}__${ctx.location.id}") {

                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.Start
                    ) {

                        /* Demo */
                        TextComposables.StringText(text = "Page03! ${ctx.location.intent.data}")

                        /* action buttons */
                        val ndxCount = rememberSaveable { mutableStateOf(0) }

                        // the object is kept as JSON in the saved state
                        val objCount: MutableState<ObjectCount?> = rememberSaveable(saver = Saver(
                            save = {
                                if(it.value != null) json.encodeToString<ObjectCount?>(it.value) else null as String?
                            },
                            restore = { value ->
                                mutableStateOf(json.decodeFromString<ObjectCount?>(value))
                            }
                        )) {
                            // The initial value is null. Save yields no string while the value is
                            // null, so nothing is stored. Restore decodes a stored JSON string
                            // back into an ObjectCount.
                            mutableStateOf(null)
                        }

                        Row(
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            // Starts navigation asynchronously with the fixed data "XXX".
                            ButtonComponents.TaggedButton(tag = "but1", text = "goto Page2", onClick = {
                                ctx.history.startIntentAsync(RouterTest02Intent("XXX"))
                            })

                            // Besides the label, this count sets how many keyed counter buttons
                            // are drawn below the row.
                            ButtonComponents.TaggedButton(tag = "but2", text = "Buttons: ${ndxCount.value}", onClick = {
                                ndxCount.value += 1
                            })

                            // A null object counts as 0, so the first tap stores ObjectCount(1).
                            // Until then the label reads "Object: null".
                            ButtonComponents.TaggedButton(tag = "but3", text = "Object: ${objCount.value?.count}", onClick = {
                                objCount.value = ObjectCount((objCount.value?.count ?: 0) + 1)
                            })

                            // Setting the count to 0 also removes every keyed counter button, and
                            // the object goes back to null.
                            ButtonComponents.TaggedButton(tag = "but4", text = "Reset: ${ndxCount.value}", onClick = {
                                ndxCount.value = 0
                                objCount.value = null
                            }, icon = DrawableIds.RESET)
                        }

                        (0..<ndxCount.value).forEach {
                            // Keying by index ties each button's saved state to its position. With
                            // a count of 3, buttons 0, 1 and 2 keep their own values across
                            // recompositions, and a reset drops them.
                            key(it) {
                                ActionButton(id = "but_${it}", "Counter ${it}")
                            }
                        }

                        // A single unkeyed counter whose state is independent of ndxCount.
                        ActionButton("but5", "Counter")

                        TimeLabel("but6")

                        ArrayLabel("but7")

                        ListLabel("but8")
                    }
                }
            }
        }

        @Composable
        fun ActionButton(id: String, text: String, modifier: Modifier = Modifier) {
            // The start value is a random number from 0 to 9, seeded with the current time. It is
            // drawn only on first composition; later the remembered or restored value is used.
            val cnt = rememberSaveable { mutableStateOf(Random(System.currentTimeMillis()).nextInt(0, 10)) }
            ButtonComponents.TaggedButton(
                tag = id,
                text = "${text}: ${cnt.value}",
                modifier = modifier,
                onClick = {
                    cnt.value += 1
                }
            )
        }


        @Composable
        fun TimeLabel(id: String, modifier: Modifier = Modifier) {
            // Empty until the first tap, then the text of the Date at the moment of each tap.
            val time = rememberSaveable { mutableStateOf("") }
            ButtonComponents.TaggedButton(
                tag = id,
                text = "time: ${time.value}",
                modifier = modifier,
                onClick = {
                    time.value = Date().toString()
                }
            )
        }

       @Composable
       fun ArrayLabel(id: String, modifier: Modifier = Modifier) {
           // Each tap builds a new array with "ABC" appended, so the state gets a new reference
           // and the size shown goes 0, 1, 2, and so on.
           val array = rememberSaveable { mutableStateOf(arrayOf<String>()) }
           ButtonComponents.TaggedButton(
               tag = id,
               text = "array: ${array.value.size}",
               modifier = modifier,
               onClick = {
                   array.value = array.value + "ABC"
               }
           )
       }

        @Composable
        fun ListLabel(id: String, modifier: Modifier = Modifier) {
            // Same pattern with a read-only list: plus returns a new list, which replaces the
            // state value and triggers recomposition.
            val list = rememberSaveable { mutableStateOf(listOf<String>()) }
            ButtonComponents.TaggedButton(
                tag = id,
                text = "list: ${list.value.size}",
                modifier = modifier,
                onClick = {
                    list.value = list.value + "ABC"
                }
            )
        }
    }
}
