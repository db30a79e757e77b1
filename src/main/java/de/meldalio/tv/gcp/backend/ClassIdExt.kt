/*
 * Maps the GCP service client companion to its global monitoring class identifier.
 */
package de.meldalio.tv.gcp.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

fun ServiceClientGcp.Companion.classId() = GlobalClassIDs.ServiceClientGcp
