/*
 * Maps the grid view model's companion to its global class ID.
 */
package epg

import de.meldalio.annotation.identifier.GlobalClassIDs

val EpgGridViewModel.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.EpgPageModel
