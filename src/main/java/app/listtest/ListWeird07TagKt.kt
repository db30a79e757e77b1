/*
 * Gives ListWeird07Companion a TAG extension that returns the fixed string ListWeird07.
 */
package app.listtest

public fun ListWeird07Companion.TAG(): String {
    return "ListWeird07"
}
