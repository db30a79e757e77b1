/*
 * Maps GlobalErrorHandlingDemo's companion to its GlobalClassIDs entry.
 */
package app.systemmonitoring.demo

import de.meldalio.annotation.identifier.GlobalClassIDs

fun GlobalErrorHandlingDemo.Companion.classID(): GlobalClassIDs {
    return GlobalClassIDs.GlobalErrorHandlingDemo
}
