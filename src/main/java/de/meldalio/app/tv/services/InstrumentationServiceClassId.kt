/*
 * Exposes the InstrumentationService global class id through its companion object.
 */
package de.meldalio.app.tv.services

import de.meldalio.annotation.identifier.GlobalClassIDs

val InstrumentationService.CompanionObject.classID
    get() = GlobalClassIDs.InstrumentationService
