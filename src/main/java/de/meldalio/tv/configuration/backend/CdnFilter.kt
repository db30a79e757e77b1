package de.meldalio.tv.configuration.backend

import app.config3.CdnConfiguration
import app.config3.ConfigurationModel
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Filter für CDN-Konfigurations-Ergebnisse.
 * Prüft, ob die data vom Typ [CdnConfiguration] ist.
 */
internal object CdnFilter : FilterPredicate<ServiceResult<ConfigurationModel>> {

    /**
     * Prüft, ob das Ergebnis eine CDN-Konfiguration enthält.
     */
    override fun test(result: ServiceResult<ConfigurationModel>): Boolean {
        // `is` yields false for null, so results without data are dropped along with other model
        // types.
        return result.data is CdnConfiguration
    }
}
