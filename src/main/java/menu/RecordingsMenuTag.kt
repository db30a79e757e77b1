/*
 * Supplies the fixed tag string that RecordingsMenu passes to SideNavigation.
 */
package menu

val RecordingsMenu.RecordingsMenuContent.TAG: String
    get() = "MenuRecordingsComponent"
