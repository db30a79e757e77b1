/*
 * Gives the ListTest12 screen companion the tag its container tag starts with.
 */
package app.listtest

public fun ListTest12Screen.ListTest12Impl.TAG(): String {
    return "ListTest12"
}
