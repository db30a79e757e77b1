/*
 * Gives the ListTest13 screen companion the tag its container tag starts with.
 */
package app.listtest

public fun ListTest13Screen.ListTest13Impl.TAG(): String {
    return "ListTest13"
}
