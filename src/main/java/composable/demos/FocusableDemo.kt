/*
 * Renders a centred row of text items that take focus when pressed and colour themselves by focus
 * state. Each item holds its own remembered FocusRequester, and a press calls requestFocus. The
 * focus system then reports the new state to onFocusChanged, which logs it and writes a colour
 * state that recomposes the text. The public companion functions only forward to the private row
 * and item.
 */
package composable.demos

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.lane.TextComposables.StringText
import de.meldalio.util.log.Logger

interface FocusableDemo {
    companion object {
        @Composable
        fun Preview() {
            DemoPortalContainer {
                FullWidthRow {
                    // Each item gets its own requester, remembered per call site, so pressing one
                    // item asks for focus on that item alone.
                    FocusableText(remember { FocusRequester() }, "item1")
                    FocusableText(remember { FocusRequester() }, "item2")
                    FocusableText(remember { FocusRequester() }, "item3")
                }
            }
        }

        /** The centred full-width row and the focusable text, as the demo's page content calls them. */
        @Composable
        fun CenteredRow(content: @Composable RowScope.() -> Unit) = FullWidthRow(content)

        @Composable
        fun invokeFocusableText(focusRequester: FocusRequester, text: String) = FocusableText(focusRequester, text)

        @Composable
        private fun FullWidthRow(content: @Composable RowScope.() -> Unit) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                content()
            }
        }

        @Composable
        private fun FocusableText(focusRequester: FocusRequester, text: String) {
            // The colour state belongs to each item, and writing it from the focus callback
            // recomposes only that item with the new style.
            var color by remember {
                mutableStateOf(Color.White)
            }

            // Order matters: onFocusChanged and focusRequester sit before focusable, so both
            // attach to the focus target that focusable adds.
            val textModifier = Modifier
                .semantics {
                    contentDescription = text
                }
                .onFocusChanged {
                    val tag = TAG
                    val logWriter = Logger.logWriter
                    // The message is built only when a writer is installed and the configured
                    // level lets DEBUG through.
                    if (logWriter != null && Logger.logLevel <= Logger.Level.DEBUG) {
                        logWriter(tag, "onFocusChanged: $it", null, null, null)
                    }
                    // The text colour reflects the current focus state
                    color = if (it.isFocused) {
                        Color.Green
                    } else if (it.isCaptured) {
                        Color.Red
                    } else if (it.hasFocus) {
                        Color.Magenta
                    } else {
                        Color.White
                    }
                }
                .focusRequester(focusRequester)
                .focusable()
                .pointerInput(Unit) {
                    // onPress fires on the initial press, so focus moves at press-down rather than
                    // after a finished tap; the Unit key keeps this detector running across
                    // recompositions.
                    detectTapGestures(
                        onPress = {
                            focusRequester.requestFocus()
                        }
                    )
                }

            StringText(
                text = text,
                modifier = textModifier,
                style = TextStyle(color = color)
            )
        }
    }
}
