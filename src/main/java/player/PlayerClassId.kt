/*
 * Maps MainPlayerService to its GlobalClassIDs entry.
 */
package player

import de.meldalio.annotation.identifier.GlobalClassIDs

internal fun MainPlayerService.Companion.getMainPlayerClassId(): GlobalClassIDs {
    return GlobalClassIDs.MainPlayerService
}
