/*
 * Formats each received tick as the time left before endTime, as m:ss in a Compose state.
 */
package app.overlay

import io.reactivex.rxjava3.functions.Consumer
import androidx.compose.runtime.MutableState

class CountdownCallback<T : Long>(
    private val endTime: Long,
    private val remaining: MutableState<String?>,
) : Consumer<T> {

    override fun accept(t: T) {
        // Example: endTime 100 and t 30 give 69, shown as 1:09. A diff of 0 or 1, or any t at or
        // past endTime, sets null.
        val diff = (endTime - t - 1).coerceAtLeast(0L)
        if (diff > 1) {
            val minutes = diff / 60
            val seconds = diff % 60
            remaining.value = String.format("%d:%02d", minutes, seconds)
        } else {
            remaining.value = null
        }
    }
}
