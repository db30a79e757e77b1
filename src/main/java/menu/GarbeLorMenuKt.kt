/*
 * Returns the fixed tag string that identifies the GarbeLor menu.
 */
package menu

fun GarbeLorMenu.GarbeLorMenuContent.getGarbeLorMenuTag(): String = "MenuMyGarbeLorComponent"
