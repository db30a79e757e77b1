/*
 * Turns digit key presses into multi-tap characters, one character list per digit. A remembered
 * state keeps the last digit, its time and the list position. A press of the same digit within the
 * timeout moves one step through that digit's list and wraps at the end. Any other press starts
 * again at position zero.
 */
package app.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import app.navigation.layer.digitsKeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import java.util.Date

@Composable
public fun MultiTapKeypad(
    timeout: Long = 800,
    onKey: ((char: Char, isMarked: Boolean) -> Unit)? = null,
): Unit {
    // The row index is the digit. For example, row 0 gives space and then '0'.
    val DEC: Array<Array<Char>> =
        arrayOf(
            arrayOf(' ', '0'),
            arrayOf('1', '@'),
            arrayOf('A', 'B', 'C', '2', 'Ä'),
            arrayOf('D', 'E', 'F', '3'),
            arrayOf('G', 'H', 'I', '4'),
            arrayOf('J', 'K', 'L', '5'),
            arrayOf('M', 'N', 'O', '6', 'Ö'),
            arrayOf('P', 'Q', 'R', 'S', '7', 'ß'),
            arrayOf('T', 'U', 'V', '8', 'Ü'),
            arrayOf('W', 'X', 'Y', 'Z', '9'),
        )

    // The first lastNumber is -1, so the very first press can never count as a repeat. The fields
    // are changed in place, so they do not cause recomposition.
    data class LastKeyState(
        var lastKeyTime: Long = 0,
        var lastPosition: Int = 0,
        var lastNumber: Int = -1,
    )
    val state = remember { LastKeyState() }

    LayerScope.Key(
        filter = LayerScope.digitsKeyFilter,
    ) {
        // The result is true only for the ten digit keys.
        var ret = true
        var key: Int? = null
        when (it.virtualKey) {
            KeyCodeConfig.ONE_KEY -> key = 1
            KeyCodeConfig.TWO_KEY -> key = 2
            KeyCodeConfig.THREE_KEY -> key = 3
            KeyCodeConfig.FOUR_KEY -> key = 4
            KeyCodeConfig.FIVE_KEY -> key = 5
            KeyCodeConfig.SIX_KEY -> key = 6
            KeyCodeConfig.SEVEN_KEY -> key = 7
            KeyCodeConfig.EIGHT_KEY -> key = 8
            KeyCodeConfig.NINE_KEY -> key = 9
            KeyCodeConfig.ZERO_KEY -> key = 0
            else -> ret = false
        }
        key?.let {
            val date = Date()
            var isMarked = false
            // A repeat needs a gap of at most the timeout. With 800, pressing 2 three times gives
            // 'A', then 'B' marked, then 'C' marked.
            if (it == state.lastNumber && date.time - timeout <= state.lastKeyTime) {
                state.lastPosition += 1;
                isMarked = true
            } else state.lastPosition = 0;
            // cycle positions
            if (DEC[it].size <= state.lastPosition) {
                state.lastPosition = 0;
            }
            state.lastKeyTime = date.time
            state.lastNumber = it;

            onKey?.invoke(DEC[state.lastNumber][state.lastPosition], isMarked)
        }
        ret
    }
}
