/*
 * RxJava predicate that passes only service results whose data is a ParentalControlConfiguration
 * or subtype, the same type ParentalControlCast needs for its downcast.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.functions.Predicate
import meta.info.cache.ServiceResult
import app.config3.ConfigurationModel
import app.config3.ParentalControlConfiguration

internal object ParentalControlFilter : Predicate<ServiceResult<ConfigurationModel>> {
    /**
     * True only for ParentalControlConfiguration data; a null value fails.
     */
    override fun test(it: ServiceResult<ConfigurationModel>): Boolean {
        return it.data is ParentalControlConfiguration
    }
}
