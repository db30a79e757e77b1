package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.Predicate
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel
import app.config3.PadiConfiguration

internal object PadiConfigFilter : Predicate<ServiceResult<ConfigurationModel>> {
    /**
     * True only for PadiConfiguration data; a null value fails the check.
     */
    override fun test(it: ServiceResult<ConfigurationModel>): Boolean {
        return it.data is PadiConfiguration
    }
}
