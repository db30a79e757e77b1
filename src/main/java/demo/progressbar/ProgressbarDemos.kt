/*
 * Builds a demo page with a mini progress bar, two maxi player screens and two selection markers,
 * driven by three remembered states. A one-second RxJava interval hands each tick to
 * ProgressTickCollector, which replaces those states so the bars move and wrap around. dataFirst
 * feeds the handle example, dataSecond the timeshift example and fraction the mini bar. The states
 * are created before the subscription, so the collector writes the same instances that the layout
 * reads.
 */
package demo.progressbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.runtime.subscriptionEffect
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.DefaultFlagProvider
import app.navigation.layer.MainLayer
import app.ui.indicator.SelectionMarker
import app.util.round
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import player.ui.PlayerProgressBar
import player.ui.PlayerProgressbarData
import player.ui.PlayerScreen
import tv.theme.AppTheme
import java.util.concurrent.TimeUnit

interface ProgressbarDemos {
    companion object {
        @Composable
        fun Content() {
            // Starts at progress 0 and is shown by the maxi screen with the handle indicator; the
            // two time strings are passed only as labels and are never changed by the collector.
            val dataFirst = remember { mutableStateOf(
                PlayerProgressbarData(starttime = "999:30", endtime = "999:15", progress = 0.0f),
            ) }
            // Progress stays fixed at 0.3 while playerPosition starts at the same value, so the
            // moving position begins exactly at the end of the progress part.
            val dataSecond = remember { mutableStateOf(
                PlayerProgressbarData(
                    starttime = "11:30",
                    endtime = "12:15",
                    progress = 0.3f,
                    playerPosition = 0.3f,
                ),
            ) }
            // Nullable on purpose: the mini bar receives this state directly, and the collector
            // leaves a null value as it is.
            val fraction = remember { mutableStateOf<Float?>(0.0f) }
            // The key is the constant Unit, so no changing input is given that would rebuild the
            // interval. Each emission, once per 1000 ms, runs the collector through doOnNext
            // before being passed on.
            subscriptionEffect(Unit) {
                Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .doOnNext(
                        ProgressTickCollector(dataFirst, dataSecond, fraction)
                    )
            }

            // Scrolling is turned off, so all four examples must fit within the frame's height.
            DemoPageFrame(scrollable = false) {
                MainLayer.Container("playerProgressbarDemo01") {
                    // Every spacing in this layout is written as a value divided by 2, for example
                    // 50.dp / 2 gives 25 dp of top padding.
                    Column(Modifier
                        .fillMaxWidth()
                        .padding(top = 50.dp / 2)) {
                        StringText(text = "O_Progressbar_Player_Mini",
                            modifier = Modifier.padding(start = 20.dp / 2),
                            style = LocalTextStyle.current.merge(AppTheme.typography.title)
                        )
                        Spacer(modifier = Modifier.height(30.dp / 2))
                        PlayerProgressBar(Modifier.padding(start = 20.dp / 2), fraction)

                        Spacer(modifier = Modifier.height(60.dp / 2))
                        StringText(text = "O_Progressbar_Player_Maxi default state with timeshift buffer",
                            modifier = Modifier.padding(start = 20.dp / 2),
                            style = LocalTextStyle.current.merge(AppTheme.typography.title)
                        )
                        Spacer(modifier = Modifier.height(30.dp / 2))
                        // Each maxi screen is wrapped in a Row, so that Modifier.align can center
                        // it horizontally within the Column.
                        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                            PlayerScreen("progressbar_maxi", Modifier, progressbarData = dataSecond)
                        }
                        Spacer(modifier = Modifier.height(60.dp / 2))
                        StringText(text = "O_Progressbar_Player_Maxi with M_Player_Handle_Indicator",
                            modifier = Modifier.padding(start = 20.dp / 2),
                            style = LocalTextStyle.current.merge(AppTheme.typography.title)
                        )
                        Spacer(modifier = Modifier.height(30.dp / 2))
                        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                            // The handle state is remembered inside this Row and starts at
                            // DEFAULT; nothing in this file changes it afterwards.
                            val progressbarHandleState = remember { mutableStateOf(PlayerHandleState.DEFAULT)  }
                            PlayerScreen("progressbar_maxi_with_handle", Modifier, progressbarData = dataFirst, progressbarHandleState = progressbarHandleState)
                        }
                        Spacer(modifier = Modifier.height(60.dp / 2))
                        StringText(text = "M_Player_Handle_Indicator Examples",
                            modifier = Modifier.padding(start = 20.dp / 2),
                            style = LocalTextStyle.current.merge(AppTheme.typography.title)
                        )
                        Spacer(modifier = Modifier.height(30.dp / 2))
                        Row(modifier = Modifier.padding(start = 20.dp / 2)) {
                            // The first marker uses its default arguments, and the second shows
                            // the selected look through a provider whose flag is set to true.
                            SelectionMarker()
                            Spacer(modifier = Modifier.width(30.dp / 2))
                            // The provider is not remembered, so it is created again and its flag
                            // set to true on every recomposition of this Row.
                            val testSelectedFlagProvider = DefaultFlagProvider()
                            testSelectedFlagProvider.flag.value = true
                            SelectionMarker(flagProvider = testSelectedFlagProvider)
                        }
                    }
                }
            }
        }

        // Advances the demo values by 0.01 on every tick and wraps them around once they reach 1.
        private class ProgressTickCollector(val dataFirst: MutableState<PlayerProgressbarData>, val dataSecond: MutableState<PlayerProgressbarData>, val fraction: MutableState<Float?>) :
            Consumer<Long> {
            /**
             * The tick number t is ignored. Each call only reads and replaces the three states, so
             * the motion depends on how many ticks have arrived, not on their values.
             */
            override fun accept(t: Long) {
                with(dataFirst) {
                    // Progress advances by itself (skipTime is whole seconds). Starting at 0 and adding 0.01 per call, it takes
                    // about 100 calls to reach 1.0, and the next call resets both to 0.
                    if (value.progress < 1.0f) {
                        value = value.copy(
                            progress = (value.progress + 0.01f).round(2),
                        )
                    } else {
                        value = value.copy(
                            progress = 0f,
                        )
                    }
                }
                // Starting from 0.3, playerPosition reaches 1.0 after about 70 ticks and then
                // returns to 0.3 instead of 0, so it never drops below the fixed progress.
                with(dataSecond) {
                    // Only playerPosition advances here, while progress keeps its
                    // initial 0.3.
                    if (value.playerPosition < 1.0f) {
                        value = value.copy(
                            playerPosition = (value.playerPosition + 0.01f).round(2),
                        )
                    } else {
                        value = value.copy(
                            playerPosition = 0.3f,
                        )
                    }
                }
                // A value of 1.0 or more resets to 0.0, so starting from 0.0 the mini bar reaches
                // 1.0 after 100 ticks and restarts on tick 101.
                with(fraction) {
                    val current = value
                    if (current != null) {
                        value = if (current < 1.0f) {
                            (current + 0.01f).round(2)
                        } else 0.0f
                    }
                }
            }
        }
    }
}
