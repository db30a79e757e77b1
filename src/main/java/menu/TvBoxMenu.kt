/*
 * Supplies the fixed tag string that TvBoxMenuComponent passes to SideNavigation.
 */
package menu

fun TvBoxMenuComponent.Companion.tag() = "MenuTVBoxComponent"
