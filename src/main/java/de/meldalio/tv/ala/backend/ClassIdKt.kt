/*
 * Attaches a fixed GlobalClassIDs value to ServiceClientAla's companion object.
 */
package de.meldalio.tv.ala.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

public val ServiceClientAla.Companion.classID: GlobalClassIDs
  get() = GlobalClassIDs.ServiceClientALA
