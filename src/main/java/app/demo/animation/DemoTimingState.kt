/*
 * Holds two separate console log buffers and a Compose-observable timestamp. The timestamp starts
 * at the given time or at the current epoch milliseconds.
 */
package app.demo.animation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.lane.ConsoleLog as LogView
import java.util.Date

class DemoTimingState(startTime: Long = Date().time) {
    val firstState: LogView.LogLines = LogView.LogLines()

    val secondState: LogView.LogLines = LogView.LogLines()

    var timeMillis by mutableStateOf(startTime)
}
