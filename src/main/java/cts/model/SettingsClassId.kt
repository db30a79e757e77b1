/*
 * Supplies the global class id that Settings.fromMap uses to tag reported decode failures.
 */
package cts.model

import de.meldalio.annotation.identifier.GlobalClassIDs

fun Settings.Companion.classID() = GlobalClassIDs.ServiceClientCTSSettings
