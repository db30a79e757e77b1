/*
 * Lists eight behavior kinds, with no data or logic attached to any of them.
 */
package de.meldalio.android.compose.ui.background

enum class Behavior {
  StageNoAction,
  StageLTV,
  StageRegular,
  StageRegularAutomatic,
  Lane,
  PromoLane,
  CastDetails,
  Barker;
}
