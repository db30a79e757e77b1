/*
 * Maps the model's companion to its GlobalClassIDs entry.
 */
package app.vallabex

import de.meldalio.annotation.identifier.GlobalClassIDs

val VallaBexModel.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.VallaBexModel
