/*
 * Supplies the fixed tag string that LanteNexMenuComponent passes to SideNavigation.
 */
package menu

fun LanteNexMenuComponent.Companion.tag() = "MenuLanteNexComponent"
