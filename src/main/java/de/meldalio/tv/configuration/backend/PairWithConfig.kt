package de.meldalio.tv.configuration.backend

import Jc.k_2
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import meta.info.cache.ServiceResult
import app.config3.OpenIdWellKnownConfiguration

// --- Pair bootstrap with config
internal class PairWithConfig(
    private val bootstrap: ServiceResult<Bootstrap>
) : k_2<ServiceResult<OpenIdWellKnownConfiguration>, Pair<ServiceResult<Bootstrap>, ServiceResult<OpenIdWellKnownConfiguration>>> {

    /**
     * Puts the stored bootstrap first and the incoming well-known result second, so both travel on
     * together.
     */
    override fun apply(it: ServiceResult<OpenIdWellKnownConfiguration>):
            Pair<ServiceResult<Bootstrap>, ServiceResult<OpenIdWellKnownConfiguration>> =
        bootstrap to it
}
