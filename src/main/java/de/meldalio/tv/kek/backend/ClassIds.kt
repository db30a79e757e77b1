/*
 * Gives ServiceClientKek its global class ID, which setKek passes to monitoring.
 */
package de.meldalio.tv.kek.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

val ServiceClientKek.Companion.classID : GlobalClassIDs
  get() {
    return GlobalClassIDs.ServiceClientKek;
  }
