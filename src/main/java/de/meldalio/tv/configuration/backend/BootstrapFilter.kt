package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.Predicate
import meta.info.cache.ServiceResult
import app.config3.SamConfiguration as BootstrapConfiguration
import app.config3.ConfigurationModel

// --- Filter ---

internal object BootstrapFilter : Predicate<ServiceResult<ConfigurationModel>> {
    /**
     * True only when data is a BootstrapConfiguration or subtype; null fails.
     */
    override fun test(it: ServiceResult<ConfigurationModel>): Boolean {
        return it.data is BootstrapConfiguration
    }
}
