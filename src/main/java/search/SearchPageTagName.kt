/*
 * Gives the search page content a constant tag string, independent of any instance.
 */
package search

val SearchPage.SearchPageContent.TAG: String
    get() = "SearchPage"
