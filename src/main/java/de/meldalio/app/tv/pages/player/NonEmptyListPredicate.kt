/*
 * The tick value is ignored; every tick passes or fails alike, depending on whether the list fixed
 * at construction is empty.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import app.eit.EitEventMessage

class NonEmptyListPredicate(
  private val list: List<EitEventMessage>
) :
  Predicate<Long> {
  override fun test(t: Long): Boolean {
    return list.isNotEmpty()
  }
}
