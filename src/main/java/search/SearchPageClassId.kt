/*
 * Extension that returns the fixed global class ID for the search page content.
 */
package search

import de.meldalio.annotation.identifier.GlobalClassIDs

fun SearchPage.SearchPageContent.classID(): GlobalClassIDs {
    return GlobalClassIDs.SearchPage
}
