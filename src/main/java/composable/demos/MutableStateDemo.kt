/*
 * Shows a column of two texts that a timer rewrites. A remembered string state starts as "Hello
 * World", and an RxJava interval passes each tick to TickListener, which writes the tick number
 * into that state. Both texts read the state, so they change with every tick.
 */
package composable.demos

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.rx.extensions.logOnEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

interface MutableStateDemo {

    companion object {

        @Composable
        private fun showMessage(data: MutableState<String>) {
            StringText(data.value)
        }

        @Composable
        fun renderContent() {

            Column(
                modifier = Modifier,
                verticalArrangement = Spacings.small,
                horizontalAlignment = Alignment.CenterHorizontally
                , content = {

                    val data: MutableState<String> = remember {
                        // The state is created and the interval subscribed inside remember, so
                        // both happen when this slot is first composed, not on every
                        // recomposition. The block then returns s as the remembered value.
                        val s = mutableStateOf("Hello World")
                        // Ticks come every 20 ms, counting from 0. take(10) ends the stream after
                        // ticks 0 through 9, so the last text written is "9".
                        Observable.interval(20, TimeUnit.MILLISECONDS)
                            .logOnEvents(
                                TAG
                            )
                            .doOnNext(TickListener(s))
                            .take(10)
                            .subscribe()
                        s
                    }

                    Thread.sleep(30)
                    showMessage(data)
                    StringText(data.value)
                }
            )
        }

        private class TickListener(private val state: MutableState<String>) : Consumer<Long> {

            override fun accept(t: Long) {
                onTick(t)
            }

            fun onTick(l: Long) {
                state.value = l.toString()
            }
        }

    }
}
