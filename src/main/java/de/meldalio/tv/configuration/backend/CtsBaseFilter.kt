package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.Predicate
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel
import app.config3.CtsBaseConfiguration

// --- Filter ---

internal object CtsBaseFilter : Predicate<ServiceResult<ConfigurationModel>> {
    /**
     * True only when data is a CtsBaseConfiguration; null fails.
     */
    override fun test(it: ServiceResult<ConfigurationModel>): Boolean {
        return it.data is CtsBaseConfiguration
    }
}
