/*
 * Extends UITaggingComponent's companion to return its global class identifier.
 */
package valraren

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * @see [GlobalClassIDs] declaration.
 */
fun UITaggingComponent.Companion.classID(): GlobalClassIDs {
    // Every call returns the same constant.
    return GlobalClassIDs.Tagging
}
