/*
 * Builds a demo page that places three channel-number pads side by side, each inside its own layer
 * container that catches filtered key presses. Each column follows the same path. A key handler
 * stores the latest event in that column's state, and the next composition passes it to the pad.
 * The pad reports back through callbacks that set whether its input is shown and which channel was
 * chosen. The third column adds a yellow-key handler that swaps in a new ChannelNumberState and
 * passes a custom timeout configuration, and no state is shared between the columns.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.badge.ChannelNumberConfiguration
import app.badge.ChannelNumberState
import app.badge.ChipFactory
import app.badge.KeyEventWrapper
import channelnumber.NumberPad
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.ChannelNumberInputFieldDemoIntent
import app.demo4.DemoPageFrame
import layer.Key
import app.navigation.layer.KeyFilter
import layer.Layer
import layer.keysFilter
import compose.router.RouteScope
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/**
 * Holds no members of its own; the page is reached only through the companion's content function.
 */
interface ChannelNumberInputDemo {

    companion object {

        /**
         * Renders the demo for one route; ctx is read only for its location id, which makes the
         * container tags differ per location.
         */
        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, ChannelNumberInputFieldDemoIntent>) {
            // Three groups of remembered state, one per column, so they survive recomposition and
            // each pad is fed only its own key, visibility flag and result.
            val key1 = remember { mutableStateOf<KeyEventWrapper?>(null) }
            val showInput1 = remember { mutableStateOf(false) }
            // Starts as null, so the label reads "ChannelNumber: null" until the pad reports a
            // value; a cancel writes -1 instead of clearing it back to null.
            val channel1 = remember { mutableStateOf<Int?>(null) }
            val key2 = remember { mutableStateOf<KeyEventWrapper?>(null) }
            val showInput2 = remember { mutableStateOf(false) }
            val channel2 = remember { mutableStateOf<Int?>(null) }
            val key3 = remember { mutableStateOf<KeyEventWrapper?>(null) }
            val showInput3 = remember { mutableStateOf(false) }
            val channel3 = remember { mutableStateOf<Int?>(null) }
            // Used only by the third column; it stays null until the yellow key is first pressed,
            // so until then the pad receives null as fetchChannelInput.
            val channelNumberState3 = remember { mutableStateOf<ChannelNumberState?>(null) }

            DemoPageFrame {
                // The outer tag is the companion's tag, "__" and the location id; the inner
                // containers append "_1", "_2" and "_3" to that same string. Every container
                // clears focus when its style context is configured.
                Layer.Container(
                    tag = getTag(ChannelNumberInputDemo.Companion) + "__" + ctx.location.id,
                    onConfigureStyleContext = {
                        it.clearFocus()
                    }
                ) {
                    Row {
                        Layer.Container(
                            tag = getTag(ChannelNumberInputDemo.Companion) + "__" + ctx.location.id + "_1",
                            onConfigureStyleContext = {
                                it.clearFocus()
                            }
                        ) {
                            // Wraps each key that passes Layer.keysFilter in a new
                            // KeyEventWrapper, stores it in key1 and returns true. The pad below
                            // sees the key only through key1 on the following recomposition.
                            Layer.Key(Layer.keysFilter) {
                                key1.value = KeyEventWrapper(it)
                                true
                            }
                            Column(modifier = Modifier.focusContainer()) {
                                // Spacing is written as halves: 32.dp / 2 is 16dp and 96.dp / 2 is
                                // 48dp.
                                Spacer(Modifier.height(32.dp / 2))
                                ButtonComponents.TaggedButton(tag = "dummyButton1", text = "Button", focusable = true)
                                Spacer(Modifier.height(96.dp / 2))
                                StringText(text = "ChannelNumber: ${channel1.value}")
                                Spacer(Modifier.height(96.dp / 2))
                                // The pad is driven from outside. It receives showInput1 and the
                                // last key, and showInput1 changes only when the pad calls
                                // onInputShow, since nothing else here writes it. Its width of
                                // 76.dp / 2 is 38dp with small type, while the other two pads use
                                // 84dp and large type.
                                ChipFactory.NumberPad(
                                    modifier = Modifier.width(76.dp / 2),
                                    tag = "channelNumberInput1",
                                    textStyle = LocalTextStyle.current.merge(AppTheme.typography.small),
                                    keyEventWrapper = key1.value,
                                    showInput = showInput1.value,
                                    onInputShow = { show -> showInput1.value = show },
                                    onSuccessInput = { channel -> channel1.value = channel },
                                    onInputCanceled = { channel1.value = -1 }
                                )
                            }
                        }
                        // A 48dp gap separates the columns.
                        Spacer(Modifier.width(96.dp / 2))
                        Layer.Container(
                            tag = getTag(ChannelNumberInputDemo.Companion) + "__" + ctx.location.id + "_2",
                            onConfigureStyleContext = {
                                it.clearFocus()
                            }
                        ) {
                            // The same capture as in column one, but written only into key2, so
                            // the second pad is fed from its own state.
                            Layer.Key(Layer.keysFilter) {
                                key2.value = KeyEventWrapper(it)
                                true
                            }
                            Column(modifier = Modifier.focusContainer()) {
                                Spacer(Modifier.height(32.dp / 2))
                                ButtonComponents.TaggedButton(tag = "dummyButton2", text = "Button", focusable = true)
                                Spacer(Modifier.height(96.dp / 2))
                                StringText(text = "ChannelNumber: ${channel2.value}")
                                Spacer(Modifier.height(96.dp / 2))
                                // Matches the first pad apart from tag, width and text style. It
                                // passes no fetchChannelInput and no config.
                                ChipFactory.NumberPad(
                                    modifier = Modifier.width(168.dp / 2),
                                    tag = "channelNumberInput2",
                                    textStyle = LocalTextStyle.current.merge(AppTheme.typography.large),
                                    keyEventWrapper = key2.value,
                                    showInput = showInput2.value,
                                    onInputShow = { show -> showInput2.value = show },
                                    onSuccessInput = { channel -> channel2.value = channel },
                                    onInputCanceled = { channel2.value = -1 }
                                )
                            }
                        }
                        Spacer(Modifier.width(96.dp / 2))
                        Layer.Container(
                            tag = getTag(ChannelNumberInputDemo.Companion) + "__" + ctx.location.id + "_3",
                            onConfigureStyleContext = {
                                it.clearFocus()
                            }
                        ) {
                            // Stores filtered keys into key3 as in the other columns; the
                            // yellow-key handler below writes a different state,
                            // channelNumberState3.
                            Layer.Key(Layer.keysFilter) {
                                key3.value = KeyEventWrapper(it)
                                true
                            }
                            // The yellow key hands a fresh state to the third input
                            Layer.Key(KeyFilter(KeyCodeConfig.YELLOW_KEY)) {
                                channelNumberState3.value = ChannelNumberState()
                                true
                            }
                            Column(modifier = Modifier.focusContainer()) {
                                Spacer(Modifier.height(32.dp / 2))
                                ButtonComponents.TaggedButton(tag = "dummyButton3", text = "Button", focusable = true)
                                Spacer(Modifier.height(96.dp / 2))
                                StringText(text = "ChannelNumber: ${channel3.value}")
                                Spacer(Modifier.height(96.dp / 2))
                                // Receives channelNumberState3 as fetchChannelInput, and each
                                // yellow press replaces it with a newly built ChannelNumberState
                                // object. The configuration's timeoutMillis of 20_000 is ten times
                                // its timeoutAccuracyMillis of 2_000, both in milliseconds. A
                                // cancel writes -1 to channel3, as in the other columns.
                                ChipFactory.NumberPad(
                                    modifier = Modifier.width(168.dp / 2),
                                    tag = "channelNumberInput3",
                                    textStyle = LocalTextStyle.current.merge(AppTheme.typography.large),
                                    keyEventWrapper = key3.value,
                                    showInput = showInput3.value,
                                    onInputShow = { show -> showInput3.value = show },
                                    onSuccessInput = { channel -> channel3.value = channel },
                                    fetchChannelInput = channelNumberState3.value,
                                    onInputCanceled = { channel3.value = -1 },
                                    config = ChannelNumberConfiguration(
                                        timeoutAccuracyMillis = 2_000L,
                                        timeoutMillis = 20_000L
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

    }
}
