/*
 * Recognizes a Sam3InvalidRefreshTokenError, as a Predicate over any Throwable; other errors
 * return false.
 */
package de.meldalio.tv.sam3.backend

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError

internal object InvalidRefreshTokenPredicate: Predicate<Throwable> {

    override fun test(t: Throwable) = t is Sam3InvalidRefreshTokenError
}
