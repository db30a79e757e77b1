/*
 * Returns the fixed tag string that identifies the licenses menu.
 */
package menu

fun LicensesMenu.LicensesMenuContent.getLicensesMenuTag(): String = "MenuLicensesComponent"
