/*
 * Ties the unstructured grid page content to its GlobalClassIDs entry.
 */
package app.gridpage

import de.meldalio.annotation.identifier.GlobalClassIDs

val UnstructuredGridPageHost.UnstructuredGridPageContent.classID: GlobalClassIDs
    get() = GlobalClassIDs.UnstructuredGridPage
