/*
 * Passes a Boolean through unchanged, so only true values continue downstream.
 */
package app.gridpage

import io.reactivex.rxjava3.functions.Predicate

internal object TrueTestPredicate : Predicate<Boolean> {
    override fun test(value: Boolean): Boolean = value
}
