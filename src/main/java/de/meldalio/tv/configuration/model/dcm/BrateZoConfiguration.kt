package de.meldalio.tv.configuration.model.dcm

import app.config3.ConfigurationModel
import kotlinx.serialization.Serializable

/**
 * BSS configuration data class.
 * Designed to be easily serializable with kotlinx_serialization.
 */
@Serializable
data class BrateZoConfiguration(
    val url: String,
    val deviceModel: String,
    val apiKey: String,
    val countryCode: String = "DE",
) : ConfigurationModel {
    companion object {
        /**
         * Every access returns the same shared instance.
         */
        val empty: BrateZoConfiguration
            get() = EMPTY

        /**
         * Passes an empty countryCode explicitly, so this instance does not get the "DE" default.
         */
        private val EMPTY = BrateZoConfiguration("", "", "", "")
    }
}
