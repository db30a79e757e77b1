/*
 * Maps PublicValueChoiceModel's companion to its fixed GlobalClassIDs entry, which the model uses
 * as its classId.
 */
package app.publicvalue

import de.meldalio.annotation.identifier.GlobalClassIDs

internal fun PublicValueChoiceModel.Companion.classID(): GlobalClassIDs =
    GlobalClassIDs.PublicValueChoiceModel
