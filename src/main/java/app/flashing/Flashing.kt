/*
 * Wraps content in a scope whose click first shows a short pressed flash on a shared interaction
 * source and then runs the caller's callback in a coroutine. Errors thrown by the callback are
 * logged rather than propagated. The second overload only chooses which callback to pass, and
 * prefers onFinished over onClick.
 */
package app.flashing

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import de.meldalio.util.log.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Flashing(
    onClickFlashing: (() -> Unit)? = null,
    content: @Composable FlashingScope.() -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = LocalIndication.current
    val scope = rememberCoroutineScope()

    FlashingScope(interactionSource, indication, onClickFlashing = {
        scope.launch {
            // The release below refers to this same press object, so an indication that tracks
            // presses clears the flash when it arrives.
            val press = PressInteraction.Press(Offset.Zero)
            interactionSource.emit(press)

            // Holds the press for 40 ms so the flash is visible before the callback runs.
            delay(40)

            interactionSource.emit(PressInteraction.Release(press))

            try {
                onClickFlashing?.invoke()
            } catch (e: Throwable) {
                // Report the failure only when error logging is enabled
                val errorLogger = Logger.errorLogger
                // Logs only when a logger is set and the level lets errors through; otherwise the
                // failure is dropped silently.
                if (errorLogger != null && Logger.level <= Logger.Level.ERROR) {
                    errorLogger("Flashing", "Error while invoking 'onClick'", e, null, null)
                }
            }
        }
    }).content()
}

/** Flashing in the call forms the list rows ([onFinished]) and the player button ([onClick]) use: it runs once the flash is over. */
@Composable
fun Flashing(
    onFinished: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable FlashingScope.() -> Unit
) = Flashing(onClickFlashing = onFinished ?: onClick, content = content)
