package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.BiPredicate
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel

// this comparator compares the content of ServiceResult<ConfigurationModel>
// data objects, relying on the underlying class to provide a working `Equals`
internal object ValueEqualityA : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
    /**
     * Only serviceData is compared, so any other ServiceResult fields are ignored when deciding
     * equality.
     */
    override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
        return old.serviceData == new.serviceData
    }
}
