/*
 * Orders software test attributes by name, so the list sent to the updater keeps a stable order
 * between runs.
 */
package app.betatest.ui

import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttribute

internal class ItemComparator : Comparator<SoftwareTestAttribute> {

	override fun compare(
		a: SoftwareTestAttribute,
		b: SoftwareTestAttribute
	): Int {
		return compareValues(a.name, b.name)
	}


}
