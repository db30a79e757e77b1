/*
 * Builds a demo screen that shows when Compose re-executes child composables: each child prints
 * System.currentTimeMillis(), so a changed timestamp marks a body that ran again. renderContent
 * holds three counters behind buttons. The first counter is read only in button text and a label.
 * The second is passed to renderChildTest, which rebuilds or updates holder objects keyed on it.
 * The third re-keys a DataHolder supplied through a composition local that one child reads.
 */
package de.meldalio.app.dev.composabletests.basics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import app.lane.TextComposables.StringText

interface StableDemo {

    /**
     * Public holder given through dataLocal; it has no equals override, so a fresh instance never
     * compares equal to the previous one.
     */
    class DataHolder(val data: String = "")
    private class ParamsHolder(val data: String = "")
    @Stable
    private class StableParamsHolder(val data: String = "")
    /**
     * Reads of state go through mutableStateOf, so composables that read it are tracked and run
     * again when it is assigned.
     */
    private class StateHolder(data: String = "") {
        var state: String by mutableStateOf(data)
    }

    /**
     * The constructor argument is not kept as a property, so an Item holds no data.
     */
    private class Item(data: String)

    private enum class TestParamsEnum {
        Val1,
        Val2
    }

    companion object StableDemoScreens {

        /**
         * The default DataHolder() is what dataLocal.current returns when no provider encloses the
         * reader.
         */
        private val dataLocal =
            compositionLocalOf { DataHolder() }

        @Composable
        private fun renderChildWithString(s: String) {
            StringText(text = "childWithString: ${System.currentTimeMillis()} value $s")
        }

        @Composable
        private fun renderChildWithStringAmbient(s: String) {
            // Reading dataLocal.current ties this child to the provided value, so a new DataHolder
            // from renderContent reaches it.
            val ambientData = dataLocal.current
            StringText(text = "childWithStringAmbient: ${System.currentTimeMillis()} value $s ${ambientData.data}")
        }

        @Composable
        private fun renderChildWithEnum(s: TestParamsEnum) {
            StringText(text = "childWithEnum: ${System.currentTimeMillis()} value $s")
        }

        @Composable
        private fun renderChildWithCallback(callback: () -> (String)) {
            StringText(text = "childWithCallback: ${System.currentTimeMillis()} value ${callback()}")
        }

        @Composable
        private fun renderChildWithArray(a: List<Item>) {
            // Prints the list's hashCode rather than its contents.
            StringText(text = "childWithArray: ${System.currentTimeMillis()} value ${a.hashCode()}")
        }

        @Composable
        private fun renderChildWithParams(b: ParamsHolder) {
            StringText(text = "childWithParams: ${System.currentTimeMillis()} value ${b.data}")
        }

        @Composable
        private fun renderChildWithParamsStable(e: StableParamsHolder) {
            StringText(text = "childWithParamsStable: ${System.currentTimeMillis()} value ${e.data}")
        }

        @Composable
        private fun renderChildWithParamsStableMutableState(f: StateHolder) {
            StringText(text = "childWithParamsStableMutableState: ${System.currentTimeMillis()} value ${f.state}")
        }

        @Composable
        private fun renderChildWithoutParams() {
            StringText(text = "childWithoutParams: ${System.currentTimeMillis()} value none")
        }

        @Composable
        private fun renderChildTest(counter: MutableState<Int>) {
            // Keyed on counter.value: each change creates a new ParamsHolder, and because equality
            // is identity-based the child receives an argument unequal to the last one.
            val params = remember(counter.value) { ParamsHolder() }
            val stableParams = remember(counter.value) { StableParamsHolder() }
            // Created once for the lifetime of this call site; later counter changes only assign
            // its state, never replace the object.
            val stableParamsStateHolder = remember { StateHolder() }
            StringText(text = "childTest: ${System.currentTimeMillis()}")
            // only push the counter into the state holder when the counter changes
            remember(counter.value) {
                // Stores the count as text, e.g. counter 3 gives "3", which
                // renderChildWithParamsStableMutableState then prints.
                stableParamsStateHolder.state = counter.value.toString()
            }
            renderChildWithParamsStable(stableParams)
            renderChildWithParamsStableMutableState(stableParamsStateHolder)
            renderChildWithParams(params)
            renderChildWithoutParams()
            renderChildWithString("Hello World")
            renderChildWithStringAmbient("Hello World")
            renderChildWithEnum(TestParamsEnum.Val1)
            // The lambda captures the MutableState, not its value, so counter.value is read only
            // when the child invokes callback.
            renderChildWithCallback(callback = { "Hello World ${counter.value}" })
        }

        @Composable
        private fun renderChildExtension(b: StableDemoScreens) {
            // StableDemoScreens is a singleton, so the printed hashCode stays the same across runs
            // and only the timestamp can differ.
            StringText(text = "childExtension: ${b.hashCode()} ${System.currentTimeMillis()}")
        }

        @Composable
        fun renderContent(ctx: RouteScope<MainRouterIntent, StableDemoIntent>) {
            // The three counters are remembered separately so each button can invalidate different
            // readers.
            val counter1 = remember { mutableStateOf(0) }
            val counter2 = remember { mutableStateOf(0) }
            val counter3 = remember { mutableStateOf(0) }
            val itemsHolder = remember { mutableStateOf(listOf(Item("")))  }
            // Keyed on counter3: each click on btn03 yields a new DataHolder, e.g. going from 0 to
            // 1 replaces the instance provided below.
            val data = remember(counter3.value) {
                DataHolder()
            }

            DemoPageFrame {
                // The container id joins the companion's tag with the route location id, separated
                // by "__".
                LayerScope.Container(id = this@StableDemoScreens.getTag()+"__"+ctx.location.id) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        StyleCatalog.TaggedButton(tag = "btn01", text = "change state 1 (${counter1.value})") {
                            counter1.value += 1
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btn02", text = "change state 2 (state)") {
                            counter2.value += 1
                        }
                        Spacer(Modifier.height(16.dp))
                        StyleCatalog.TaggedButton(tag = "btn03", text = "change state 3 (ambient)") {
                            counter3.value += 1
                        }
                        Spacer(Modifier.height(16.dp))

                        StringText(text = "state: ${counter1.value}")

                        // Only composables inside this block see data through dataLocal;
                        // renderChildExtension below is outside it.
                        CompositionLocalProvider(
                            dataLocal provides data
                        ) {
                            renderChildTest(counter = counter2)
                            renderChildWithArray(itemsHolder.value)
                        }

                        renderChildExtension(b = StableDemoScreens)
                    }
                }
            }
        }
    }
}
