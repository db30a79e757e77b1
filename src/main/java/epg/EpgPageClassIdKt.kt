package epg

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Represents the class ID for this page
 */
val EpgPage.Renderer.classID: GlobalClassIDs
    get() = GlobalClassIDs.EpgPage
