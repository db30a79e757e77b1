package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.MigrationConfiguration
import meta.info.cache.ServiceResult
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Filter für Migration-Configuration-Ergebnisse.
 * Prüft, ob die data vom Typ [MigrationConfiguration] ist.
 */
internal object MigrationConfigurationFilter : FilterPredicate<ServiceResult<ConfigurationModel>> {

    /**
     * Prüft, ob das Ergebnis eine Migration-Configuration enthält.
     */
    override fun test(result: ServiceResult<ConfigurationModel>): Boolean {
        // `is` yields false for null, so results without data are rejected together with every
        // other model type.
        return result.data is MigrationConfiguration
    }
}
