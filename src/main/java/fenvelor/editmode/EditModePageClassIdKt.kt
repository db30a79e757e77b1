/*
 * Gives the edit mode page's companion its global class identifier from the shared identifier set.
 */
package fenvelor.editmode

import de.meldalio.annotation.identifier.GlobalClassIDs

val EditModePage.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.EditModePage
