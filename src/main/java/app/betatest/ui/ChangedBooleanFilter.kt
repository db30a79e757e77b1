/*
 * Rx predicate that passes only true values; its test matches BooleanPassFilter's exactly.
 */
package app.betatest.ui

import io.reactivex.rxjava3.functions.Predicate

internal object ChangedBooleanFilter : Predicate<Boolean> {

	override fun test(value: Boolean): Boolean =
		value

}
