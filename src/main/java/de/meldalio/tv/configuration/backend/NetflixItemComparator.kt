package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import meta.info.cache.ServiceResult
import util.predicate.EqualityPredicate

/**
 * Vergleicht [ServiceResult]&lt;ConfigurationModel&gt;-Elemente anhand ihres Inhalts (data).
 */
internal object NetflixItemComparator : EqualityPredicate<ServiceResult<ConfigurationModel>> {

    /**
     * Vergleicht zwei Elemente auf inhaltliche Gleichheit.
     */
    override fun matches(a: ServiceResult<ConfigurationModel>, b: ServiceResult<ConfigurationModel>): Boolean {
        return contentsMatch(a, b)
    }

    /**
     * Prueft, ob zwei Elemente denselben Inhalt haben.
     */
    fun contentsMatch(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
        // Only data is compared with ==, so other ServiceResult fields are ignored and equality
        // rests on the model's equals; two absent data values match.
        return old.data == new.data
    }
}
