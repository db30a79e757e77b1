/*
 * Returns the label "epgGrid", and on every call first scrolls the grid back to its start.
 */
package epg

import de.meldalio.android.compose.grid.EpgGridFocusManager

class EpgGridLabel(
    private val focusManager: EpgGridFocusManager<EpgGridDataItem>
) : Function0<String> {

    override fun invoke(): String {
        focusManager.scrollToStart()
        return "epgGrid"
    }
}
