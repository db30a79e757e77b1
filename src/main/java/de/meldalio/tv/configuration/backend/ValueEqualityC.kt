/*
 * Treats two service results as equal when their serviceData match by Kotlin ==, which calls
 * equals and counts two nulls as equal.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.BiPredicate
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel

internal object ValueEqualityC : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
    override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
        return old.serviceData == new.serviceData
    }
}
