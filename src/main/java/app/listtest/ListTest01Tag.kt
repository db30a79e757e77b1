/*
 * Gives the ListTestScreen companion object its tag, "ListTest01".
 */
package app.listtest

fun ListTestScreen.ListTestContent.tag(): String = "ListTest01"
