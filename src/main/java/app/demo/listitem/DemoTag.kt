/*
 * Supplies the fixed tag that DemoPageHost puts at the start of its container tags.
 */
package app.demo.listitem

val DemoPageHost.Companion.TAG: String
    get() = "ListItem01Demo"
