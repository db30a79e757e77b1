package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.BiPredicate
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel

// this comparator compares the content of ServiceResult<ConfigurationModel>
// data objects, relying on the underlying class to provide a working `Equals`
internal object ValueEqualityB : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
    /**
     * Two results count as equal when their serviceData are equal; other ServiceResult fields
     * never matter.
     */
    override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
        return old.serviceData == new.serviceData
    }
}
