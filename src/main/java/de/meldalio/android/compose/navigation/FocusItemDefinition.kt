/*
 * Holds the focus record for one item: two identifiers fixed at construction, mutable flags that
 * start false, optional callbacks, filter and overrides that start null, and a measurement state
 * that starts at zeroPoints until something else assigns it.
 */
package de.meldalio.android.compose.navigation

import app.navigation.layer.FocusNavigator
import app.navigation.layer.validateId
import app.navigation.layer.NavigationOverrides

internal class FocusItemDefinition(
  internal val id: String,
  internal val itemId: String,
) {

  internal var clickable: Boolean = false
  internal var focused: Boolean = false
  internal var transition: NavigationOverrides? = null
  internal var visible: Boolean = false
  internal var pressed: Boolean = false
  internal var sticky: Boolean = false
  internal var filter: ((FocusNavigator) -> Boolean)? = null

  internal var onFocusEnter: (FocusNavigator.() -> Unit)? = null
  internal var onFocusLeave: (FocusNavigator.() -> Unit)? = null
  internal var onClick: (FocusNavigator.() -> Unit)? = null
  internal var onLongClick: (FocusNavigator.() -> Unit)? = null
  internal var onKeyEvent: (FocusNavigator.() -> Unit)? = null

  var state: MeasurementRefPoints = MeasurementRefPoints.zeroPoints

  /**
   * Each instance runs validateId when it is constructed, and only id is passed to it; itemId goes
   * in without that check.
   */
  init {
    validateId(id)
  }
}
