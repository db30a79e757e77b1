/*
 * Each call scrolls the grid to its start, then returns the constant label "epgGrid".
 */
package epg

import de.meldalio.android.compose.grid.EpgGridFocusManager

class EpgGridLabelCopy(
  private val focusManager: EpgGridFocusManager<EpgGridDataItem>,
) : () -> String {
  override fun invoke(): String {
    focusManager.scrollToStart()
    return "epgGrid"
  }
}
