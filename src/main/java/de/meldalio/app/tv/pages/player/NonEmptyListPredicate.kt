package de.meldalio.app.tv.pages.player

import Jc.m_2
import app.eit.EitEventMessage

class NonEmptyListPredicate(
  private val list: List<EitEventMessage>
) :
  m_2<Long> {
  /**
   * The tick value is ignored; the result depends only on the captured list.
   */
  override fun test(t: Long): Boolean {
    return list.isNotEmpty()
  }
}
