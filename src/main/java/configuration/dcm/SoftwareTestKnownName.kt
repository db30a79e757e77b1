/*
 * Returns the first SoftwareTestKnownName whose value exactly equals this string, or null if none
 * does.
 */
package configuration.dcm

import de.meldalio.tv.configuration.model.dcm.SoftwareTestKnownName

public fun String.asSoftwareTestKnownName(): SoftwareTestKnownName? {
    return SoftwareTestKnownName.entries.firstOrNull { it.value == this }
}
