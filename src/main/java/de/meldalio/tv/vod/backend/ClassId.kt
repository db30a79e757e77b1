/*
 * Exposes the global class identifier for the VOD service client by extending its companion
 * object.
 */
package de.meldalio.tv.vod.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

internal fun ServiceClientVod.Companion.getClassId() = GlobalClassIDs.ServiceClientVod
