package debug

import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import kotlinx.coroutines.delay
import java.util.Date

/** Returns the current time in milliseconds as text, refreshed after every [intervalMillis]. */
@Composable
fun debugUpdater(intervalMillis: Long = 1000L): String {
    // Value stays empty until the first delay ends. Leaving composition cancels the loop, so it
    // never outlives its caller.
    val state = produceState(initialValue = "") {
        while (true) {
            delay(intervalMillis)
            value = Date().time.toString()
        }
    }
    return state.value
}
