/*
 * Public enum of the two navigation broadcast phases: Blur and Focus.
 */
package de.meldalio.android.compose.navigation

enum class NavigationBroadcastPhase {
  Blur,
  Focus,
}
