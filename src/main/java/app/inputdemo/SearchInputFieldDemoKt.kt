/*
 * Adds a constant tag string to the SearchInputFieldDemo companion object.
 */
package app.inputdemo

val SearchInputFieldDemo.Companion.TAG: String
    get() = "SearchInputFieldDemo"
