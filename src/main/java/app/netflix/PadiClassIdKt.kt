/*
 * Maps the PADITokenReceiver companion to its fixed GlobalClassIDs entry.
 */
package app.netflix

import de.meldalio.annotation.identifier.GlobalClassIDs

fun PADITokenReceiver.Companion.toClassId(): GlobalClassIDs {
    return GlobalClassIDs.PADITokenReceiver
}
