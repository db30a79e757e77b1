/*
 * Gives CrashHandler's companion the class ID that tags its crash reports.
 */
package app.monitoring3

import de.meldalio.annotation.identifier.GlobalClassIDs

fun CrashHandler.Companion.classId(): GlobalClassIDs {
    return GlobalClassIDs.CrashHandler
}
