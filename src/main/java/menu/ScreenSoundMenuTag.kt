/*
 * Supplies the fixed tag string that ScreenSoundMenu passes to SideNavigation.
 */
package menu

val ScreenSoundMenu.ScreenSoundMenuContent.TAG: String
    get() = "MenuScreenSoundComponent"
