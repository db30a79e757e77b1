/*
 * Returns the given observable unchanged, as a no-op transformer.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable

object IdentityMapper2 : (Observable<*>) -> Observable<*> {
    override fun invoke(obs: Observable<*>): Observable<*> {
        return obs
    }
}
