/*
 * Supplies the fixed tag string that RemoteControlMenu passes to SideNavigation.
 */
package menu

val RemoteControlMenu.RemoteControlMenuContent.TAG: String
    get() = "MenuRemoteControlComponent"
