/*
 * Supplies the GlobalClassIDs entry under which GridItemSerializer.deserialize reports failures.
 */
package serializers2

import de.meldalio.annotation.identifier.GlobalClassIDs

fun GridItemSerializer.classId(): GlobalClassIDs {
    return GlobalClassIDs.GridItemSerializer
}
