/*
 * Shows three yellow sample texts in one full-width box, and every text shares a modifier that
 * logs its laid-out size and window position at debug level. The first text is not shifted. The
 * second is moved down by a graphics-layer translation, and the third by a layout offset, so their
 * logged positions can be compared.
 */
package app.composable.demos

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import androidx.compose.ui.graphics.Color
import de.meldalio.util.log.Logger

interface MeasurableTranslateScreen {

    companion object MeasurableTranslateContent {

        @Composable
        fun Content() {
            // Logs size and window position of every text once it is laid out
            val modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    val tag = MeasurableTranslateContent.TAG
                    // Reads the log function once so that the null check and the call use the same
                    // value.
                    val logFunction = Logger.logFunction
                    // Logs only when a log function is set and the logger level admits DEBUG, so
                    // the message string is built only in that case.
                    if (logFunction != null && Logger.level <= Logger.Level.DEBUG) {
                        logFunction(
                            tag,
                            "size: ${coordinates.size} positionInWindow: ${coordinates.positionInWindow()}",
                            null,
                            null,
                            null
                        )
                    }
                }
            // Box does not arrange its children, so all three texts start at the same origin and
            // differ only by their own shifts.
            Box(modifier = Modifier.fillMaxWidth()) {
                StringText(text = "Sample text 1",
                    style = TextStyle(color = Color.Yellow),
                    modifier = modifier)
                StringText(text = "Sample text 2",
                    style = TextStyle(color = Color.Yellow),
                    modifier = modifier.graphicsLayer(translationY = 50f),
                )
                StringText(text = "Sample text 3",
                    modifier = modifier.offset(y = 100.dp / 2),
                    style = TextStyle(color = Color.Yellow))
            }
        }
    }
}
