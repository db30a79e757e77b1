/*
 * Concatenates two listing lists in order, for example [a] and [b, c] give [a, b, c].
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiFunction
import de.meldalio.tv.cts.model.Listing

object ListConcatenator :
  BiFunction<List<Listing>, List<Listing>, List<Listing>> {
  override fun apply(
    list: List<Listing>,
    item: List<Listing>
  ) = list + item
}
