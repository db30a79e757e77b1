/*
 * Pans the grid backward by the width the code computes for one day.
 */
package epg

import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.grid.EpgGridFocusManager
import java.util.concurrent.TimeUnit

class ScrollGridBackward(
    private val focusManager: EpgGridFocusManager<EpgGridDataItem>
) : Function0<Unit> {

    override fun invoke() {
        val dayInMillis = TimeUnit.DAYS.toMillis(1)
        // Width of one day on the grid
        val panWidth = Dp((dayInMillis / 13333.333333333334).toFloat())
        focusManager.panBackward(panWidth.value)
    }
}
