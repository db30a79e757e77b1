package de.meldalio.tv.configuration.backend

import app.config3.CMPConfiguration
import app.config3.ConfigurationModel
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Filter für CMP-Configuration-Ergebnisse.
 * Prüft, ob die data vom Typ [CMPConfiguration] ist.
 */
internal object CmpConfigurationFilter : FilterPredicate<ServiceResult<ConfigurationModel>> {

    /**
     * Prüft, ob das Ergebnis eine CMP-Configuration enthält.
     */
    override fun test(result: ServiceResult<ConfigurationModel>): Boolean {
        // `is` yields false for null, so results without data are dropped along with other model
        // types.
        return result.data is CMPConfiguration
    }
}
