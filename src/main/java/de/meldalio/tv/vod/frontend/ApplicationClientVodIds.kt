/*
 * Exposes a global class identifier for ApplicationClientVod as an extension on its companion.
 */
package de.meldalio.tv.vod.frontend

import de.meldalio.annotation.identifier.GlobalClassIDs

internal val ApplicationClientVod.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.ApplicationClientVod
