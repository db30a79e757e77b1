/*
 * Observable transformer that returns its input unchanged, for places that need a no-op mapper.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable

object IdentityMapper : (Observable<*>) -> Observable<*> {

    override fun invoke(observable: Observable<*>): Observable<*> {
        return observable
    }
}
