/*
 * Declares the loaders that return the raw text of each configuration section for given
 * ModuleParams. ConfigurationModule strips comments from most of them and decodes them as JSON,
 * and passes loadSettings to the library list builder.
 */
package app.configuration

import app.base.ModuleParams

interface ConfigSource {
    fun loadBaseConfig(params: ModuleParams): String
    fun loadSettings(params: ModuleParams): String


    fun loadYoutubeConfig(params: ModuleParams): String
    fun loadWatermarkConfig(params: ModuleParams): String

    fun loadGcpConfig(params: ModuleParams): String
    fun loadSam3Config(params: ModuleParams): String

    fun loadImageScaleConfig(params: ModuleParams): String

    fun loadMonitoringConfig(params: ModuleParams): String
}
