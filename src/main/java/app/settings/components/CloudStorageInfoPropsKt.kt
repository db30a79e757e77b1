/*
 * Supplies the fixed GlobalClassIDs entry that CloudStorageInfoProps reports as classId.
 */
package app.settings.components

import de.meldalio.annotation.identifier.GlobalClassIDs

fun CloudStorageInfoProps.Companion.classID(): GlobalClassIDs {
    return GlobalClassIDs.DialogCloudStorageInfoProps
}
