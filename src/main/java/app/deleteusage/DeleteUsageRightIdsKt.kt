/*
 * Extension giving DeleteUsageRightItem its GlobalClassIDs class identifier.
 */
package app.deleteusage

import de.meldalio.annotation.identifier.GlobalClassIDs

val DeleteUsageRightItem.Companion.classID: GlobalClassIDs
    get() {
        return GlobalClassIDs.DeleteUsageRightModel
    }
