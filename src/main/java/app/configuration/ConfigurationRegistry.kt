/*
 * Holds the loaded configuration sections in one process-wide object of public mutable fields and
 * exposes each as a non-null AppContext property. Every property reads its registry field at
 * access time and throws ConfigurationException while that field is still null, so reads must come
 * after ConfigurationModule.config has set it. The fields have no synchronization.
 */
package app.configuration

import app.config.model.ConfigurationConfig
import app.config.model.GcpConfig
import app.config.model.ImageScaleConfig
import app.config.model.MonitoringConfig
import app.config.model.Sam3Config
import app.config.model.WatermarkConfig
import app.config.model.YoutubeConfig
import com.mikepenz.aboutlibraries.Libs
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.errorhandling.ConfigurationException

object ConfigurationRegistry {
    var configurationBase: ConfigurationConfig? = null
    var imageScale: ImageScaleConfig? = null
    var sam3: Sam3Config? = null
    var gcp: GcpConfig? = null
    var monitoring: MonitoringConfig? = null
    var youtube: YoutubeConfig? = null
    var watermark: WatermarkConfig? = null
    var environment: ConfigurationEnvironment? = null
    /**
     * Stored as a provider rather than a value, so each read of aboutLibraries invokes it and
     * rebuilds Libs.
     */
    var aboutLibrariesProvider: (() -> Libs)? = null
}

/**
 * Throws when the provider is unset; an exception raised inside the provider propagates unchanged.
 */
val AppContext.aboutLibraries: Libs
    get() = ConfigurationRegistry.aboutLibrariesProvider?.invoke() ?: throw ConfigurationException("The aboutLibraries is not loaded yet.")

/**
 * This getter and the ones below share one message, so the exception does not say which section
 * was missing.
 */
val AppContext.configurationBase: ConfigurationConfig
    get() = ConfigurationRegistry.configurationBase ?: throw ConfigurationException("The configuration is not loaded yet.")

val AppContext.gcp: GcpConfig
    get() = ConfigurationRegistry.gcp ?: throw ConfigurationException("The configuration is not loaded yet.")

val AppContext.imageScale: ImageScaleConfig
    get() = ConfigurationRegistry.imageScale ?: throw ConfigurationException("The configuration is not loaded yet.")

val AppContext.monitoring: MonitoringConfig
    get() = ConfigurationRegistry.monitoring ?: throw ConfigurationException("The configuration is not loaded yet.")

val AppContext.sam3: Sam3Config
    get() = ConfigurationRegistry.sam3 ?: throw ConfigurationException("The configuration is not loaded yet.")

val AppContext.watermark : WatermarkConfig
    get() = ConfigurationRegistry.watermark ?: throw ConfigurationException("The configuration is not loaded yet.")
val AppContext.youtube : YoutubeConfig
    get() = ConfigurationRegistry.youtube ?: throw ConfigurationException("The configuration is not loaded yet.")
