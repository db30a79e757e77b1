/*
 * Demonstrates how a callback registered once inside a composable can see a `Counter` argument
 * that later changes. `renderPage` holds one `CallbackList` and one `Counter` in remembered state
 * and passes both to each test composable, and its buttons run every callback, swap in a new
 * `Counter`, or bump the current one's count in place. Tests 01 to 04 each register a single
 * text-writing callback on first composition and remove it when they leave the composition; they
 * differ only in how the callback reaches the newest `Counter`. Tests 05 to 07 log what
 * default-argument state they receive on each pass.
 */
package composable.demos

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import app.compose.runtime.rememberRef
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import app.ui.button.StyleCatalog.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.RememberDemoIntent
import de.meldalio.util.log.Logger

interface RememberDemoPage {

    companion object Screens {

        @Composable
        fun renderPage(ctx: RouteScope<MainRouterIntent, RememberDemoIntent>) {
            // Both holders survive recomposition, so every test sees the same `CallbackList` and
            // the buttons act on the same `Counter` slot.
            val callbacks = remember { mutableStateOf(CallbackList()) }
            val counter = remember { mutableStateOf(Counter()) }

            DemoPageFrame {

                // The container id joins the screens' `TAG` and the route location id with a
                // double underscore.
                LayerScope.Container(id = Screens.TAG + "__" + ctx.location.id
                ) {

                    Column(
                        verticalArrangement = Spacings.medium,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ButtonComponents.TaggedButton(
                            tag = "btn01",
                            text = "invoke callback",
                        ) {
                            // Each registered callback writes its own text state, so the tests
                            // that read that text recompose with the new message.
                            callbacks.getCallbackValue().runAll()
                        }

                        ButtonComponents.TaggedButton(
                            tag = "btn02",
                            text = "change data",
                        ) {
                            // Writing a fresh `Counter` changes state read further down in this
                            // content, so it recomposes and every test receives the new instance,
                            // which has the next id as its count.
                            counter.setDataValue(Counter())
                        }

                        ButtonComponents.TaggedButton(
                            tag = "btn03",
                            text = "change count",
                        ) {
                            // This changes a plain field, not state, so nothing recomposes from it
                            // alone; the new count shows only when a callback next reads it or a
                            // later pass logs it.
                            counter.getDataValue().count += 1
                        }


                        Logger.d(TAG) { "render" }

                        renderTest01(callbacks.getCallbackValue(), counter.getDataValue())
                        renderTest02(callbacks.getCallbackValue(), counter.getDataValue())
                        renderTest03(callbacks.getCallbackValue(), counter.getDataValue())
                        renderTest04(callbacks.getCallbackValue(), counter.getDataValue())
                        renderTest05()
                        renderTest06(counter.getDataValue())

                    }
                }
            }
        }


        /**
         * The callback lambda closes over the `data` of the first composition, so after "change
         * data" it keeps reporting the old `Counter`, although in-place count changes on that old
         * object still show.
         */
        @Composable
        fun renderTest01(dataWithCallback: CallbackList, data: Counter) {
            Logger.d(TAG) { "render TestRemember01" }
            val text = remember { mutableStateOf("") }
            // register callback
            val dispose = remember {
                dataWithCallback.addCallback {
                    text.setText1("Test01: ${data.count}  ${System.currentTimeMillis()}")
                }
            }
            // The `Unit` key keeps the registration for the whole time this call stays in the
            // composition; `onDispose` removes it so the shared list drops the callback once this
            // call is gone.
            DisposableEffect(Unit) {
                onDispose {
                    // do cleanup here
                    dispose()
                }
            }

            StringText(text.getText1())
        }

        @Composable
        fun renderTest02(dataWithCallback: CallbackList, data: Counter) {
            Logger.d(TAG) { "render TestRemember02" }
            val text = remember { mutableStateOf("") }
            // register callback
            val counter = remember { DataHolder(data) }
            // `remember(data)` runs its block again whenever a different `Counter` arrives
            // (`Counter` has no `equals`, so this compares identity), keeping the holder the
            // callback reads current.
            remember(data) { counter.data = data }
            val dispose = remember {
                dataWithCallback.addCallback {
                    text.setText2("Test02: ${counter.data.count}  ${System.currentTimeMillis()}")
                }
            }
            DisposableEffect(Unit) {
                onDispose {
                    // do cleanup here
                    dispose()
                }
            }

            StringText(text.getText2())
        }


        @Composable
        fun renderTest03(dataWithCallback: CallbackList, data: Counter) {
            Logger.d(TAG) { "render TestRemember03" }
            val text = remember { mutableStateOf("") }
            // register callback
            val counter = rememberUpdatedState(data)
            Logger.d(TAG) { "render TestRemember03 ${counter.value}" }
            val dispose = remember {
                dataWithCallback.addCallback {
                    text.setText3("Test03: ${counter.value.count}  ${System.currentTimeMillis()}")
                }
            }
            DisposableEffect(Unit) {
                onDispose {
                    // do cleanup here
                    dispose()
                }
            }

            StringText(text.getText3())
        }


        @Composable
        fun renderTest04(dataWithCallback: CallbackList, data: Counter) {
            Logger.d(TAG) { "render TestRemember04" }
            val text = remember { mutableStateOf("") }
            // register callback
            val counter = rememberRef(data)
            Logger.d(TAG) { "render TestRemember04 ${counter.value}" }
            val dispose = remember {
                dataWithCallback.addCallback {
                    text.setText4("Test04: ${counter.value.count}  ${System.currentTimeMillis()}")
                }
            }
            DisposableEffect(Unit) {
                onDispose {
                    // do cleanup here
                    dispose()
                }
            }

            StringText(text.getText4())
        }


        @Composable
        fun renderTest05(counter: State<Counter> = mutableStateOf(Counter())) {
            Logger.d(TAG) { "render TestRemember05" }

            Logger.d(TAG) { "render TestRemember05 ${counter.value}" }
        }


        @Composable
        fun renderTest06(
            data: Counter,
            state: State<Counter> = remember { mutableStateOf(Counter()) },
        ) {
            Logger.d(TAG) { "render TestRemember06" }
            Logger.d(TAG) { "render TestRemember06 $state" }
            Logger.d(TAG) { "render TestRemember06 $data" }
            renderTest07(state)
        }

        @Composable
        fun renderTest07(
            dataState: State<Counter>,
        ) {
            Logger.d(TAG) { "render TestRemember07" }
            Logger.d(TAG) { "render TestRemember07 $dataState" }
        }


        // extensions on State functions


        private fun MutableState<CallbackList>.getCallbackValue() = value
        /**
         * These extension helpers only read or write `value`; the numbered text variants behave
         * identically and keep each test's state access distinct.
         */
        private fun MutableState<Counter>.getDataValue() = value
        private fun MutableState<Counter>.setDataValue(data: Counter) {
            value = data
        }

        private fun MutableState<String>.getText1() = value
        private fun MutableState<String>.setText1(data: String) {
            value = data
        }

        private fun MutableState<String>.getText2() = value
        private fun MutableState<String>.setText2(data: String) {
            value = data
        }

        private fun MutableState<String>.getText3() = value
        private fun MutableState<String>.setText3(data: String) {
            value = data
        }

        private fun MutableState<String>.getText4() = value
        private fun MutableState<String>.setText4(data: String) {
            value = data
        }
    }

    /**
     * Each instance takes the next value of a counter shared by all instances as its starting
     * `count`, e.g. the third `Counter` built starts at 2.
     */
    class Counter {
        var count: Int

        init {
            count = nextId++
        }


        companion object {
            private var nextId: Int = 0
        }
    }

    class CallbackList {
        /**
         * The list keeps insertion order, and the same lambda may appear more than once.
         */
        private val callbacks: MutableList<() -> Unit> = mutableListOf()

        /**
         * Returns a remover that deletes one matching entry per call; calling it again after its
         * entry is gone leaves the list unchanged.
         */
        fun addCallback(cb: () -> Unit): () -> Unit {
            callbacks.add(cb)
            return {
                callbacks.remove(cb)
            }
        }

        /**
         * Runs callbacks in registration order; an empty list does nothing.
         */
        fun runAll() = callbacks.forEach { it() }
    }

    /**
     * A mutable box whose `data` test 02 replaces, so a callback that holds the box reads whatever
     * `Counter` was stored last.
     */
    class DataHolder(var data: Counter)
}
