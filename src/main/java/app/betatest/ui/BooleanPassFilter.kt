/*
 * Rx predicate that passes only true values, used here to wait for a logged-in state.
 */
package app.betatest.ui

import io.reactivex.rxjava3.functions.Predicate

internal object BooleanPassFilter : Predicate<Boolean> {

	override fun test(value: Boolean): Boolean {
		return value
	}

}
