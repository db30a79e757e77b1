/*
 * Adds a constant tag string to the search page model's companion object.
 */
package search

val SearchPageModel.Companion.TAG: String
    get() = "SearchPageModel"
