package de.meldalio.app.tv.pages.player

import Jc.b_2
import de.meldalio.tv.cts.model.Listing

object ListConcatenator :
  b_2<List<Listing>, List<Listing>, List<Listing>> {
  /**
   * Appends item after list, keeping order and not removing duplicates.
   */
  override fun apply(
    list: List<Listing>,
    item: List<Listing>
  ) = list + item
}
