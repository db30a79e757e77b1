/*
 * Treats two configuration results as equal when their data values are equal under ==, which means
 * by the data's own equals.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import meta.info.cache.ServiceResult
import util.predicate.EqualityPredicate

internal object SecondItemComparator : EqualityPredicate<ServiceResult<ConfigurationModel>> {
    override fun matches(a: ServiceResult<ConfigurationModel>, b: ServiceResult<ConfigurationModel>): Boolean {
        return contentsMatch(a, b)
    }

    /**
     * Only data is compared, so results that differ in anything else still count as matching.
     */
    fun contentsMatch(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
        return old.data == new.data
    }
}
