/*
 * Pairs one bootstrap result, fixed at construction, with each OpenID well-known configuration
 * result given to apply, bootstrap first; every call reuses that same bootstrap instance.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import meta.info.cache.ServiceResult
import app.config3.OpenIdWellKnownConfiguration

// --- Pair bootstrap with config
internal class PairWithConfig(
    private val bootstrap: ServiceResult<Bootstrap>
) : Function<ServiceResult<OpenIdWellKnownConfiguration>, Pair<ServiceResult<Bootstrap>, ServiceResult<OpenIdWellKnownConfiguration>>> {

    override fun apply(it: ServiceResult<OpenIdWellKnownConfiguration>):
            Pair<ServiceResult<Bootstrap>, ServiceResult<OpenIdWellKnownConfiguration>> =
        bootstrap to it
}
