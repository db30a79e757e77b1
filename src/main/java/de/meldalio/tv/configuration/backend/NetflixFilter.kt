package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.NetflixConfiguration
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Filter für Netflix-Konfigurations-Ergebnisse.
 * Prüft, ob die data vom Typ [NetflixConfiguration] ist.
 */
internal object NetflixFilter : FilterPredicate<ServiceResult<ConfigurationModel>> {

    /**
     * Prüft, ob das Ergebnis eine Netflix-Konfiguration enthält.
     */
    override fun test(result: ServiceResult<ConfigurationModel>): Boolean {
        // `is` yields false for null, so results without data are rejected together with every
        // other model type.
        return result.data is NetflixConfiguration
    }
}
