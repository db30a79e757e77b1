/*
 * Ties the structured grid page content to its GlobalClassIDs entry.
 */
package app.gridpage

import de.meldalio.annotation.identifier.GlobalClassIDs

val StructuredGridPageHost.StructuredGridPageContent.classID: GlobalClassIDs
    get() = GlobalClassIDs.StructuredGridPage
