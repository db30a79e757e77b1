/*
 * Lists three side navigation states: the menu has focus, or lacks focus while expanded or
 * reduced.
 */
package de.meldalio.android.compose.ui.organisms.sidenavigation

enum class SideNavigationTransition {
	MenuHasFocus,
	MenuHasNoFocusExpanded,
	MenuHasNoFocusReduced,
}
