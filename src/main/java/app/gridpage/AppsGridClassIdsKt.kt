/*
 * Exposes the page's global class identifier on the GridScreen companion.
 */
package app.gridpage

import de.meldalio.annotation.identifier.GlobalClassIDs

val GridScreen.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.AppsGridPage
