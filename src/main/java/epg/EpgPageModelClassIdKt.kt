package epg

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Maps EpgPageModel to its shared GlobalClassIDs entry.
 */
val EpgPageModel.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.EpgPageModel
