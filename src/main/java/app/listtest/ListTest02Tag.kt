/*
 * Gives the ListTestScreen2 companion object its tag, "ListTest02".
 */
package app.listtest

fun ListTestScreen2.ListTestContent.tag(): String = "ListTest02"
