/*
 * Loads each configuration section from a ConfigSource during module setup and stores the decoded
 * results in ConfigurationRegistry. The environment is recorded first, even when no source is
 * given, in which case nothing else is loaded. Sections are read and parsed on the IO dispatcher,
 * and library metadata is stored as a provider that reads its settings only when invoked.
 */
package app.configuration

import app.base.BaseModule
import app.base.ModuleParams
import app.config.model.ConfigurationConfig
import app.config.model.GcpConfig
import app.config.model.ImageScaleConfig
import app.config.model.MonitoringConfig
import app.config.model.Sam3Config
import app.config.model.WatermarkConfig
import app.config.model.YoutubeConfig
import app.hash.stripComments
import com.mikepenz.aboutlibraries.Libs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class ConfigurationModule(private val loader: ConfigSource?) : BaseModule() {

    override suspend fun config(params: ModuleParams) {
        ConfigurationRegistry.environment = params.environment
        // A null loader leaves every section in the registry as it was, so the AppContext getters
        // keep throwing if nothing was loaded earlier.
        val source = loader ?: return
        // explicitNulls = false lets absent nullable fields decode as null, while encodeDefaults
        // only matters for encoding.
        val json = Json {
            encodeDefaults = true
            explicitNulls = false
        }
        // A load or parse failure throws out of config, and sections assigned before it stay set.
        withContext(Dispatchers.IO) {
            ConfigurationRegistry.configurationBase = json.decodeFromString<ConfigurationConfig>(source.loadBaseConfig(params).stripComments())
            ConfigurationRegistry.gcp = json.decodeFromString<GcpConfig>(source.loadGcpConfig(params).stripComments())
            ConfigurationRegistry.imageScale = json.decodeFromString<ImageScaleConfig>(source.loadImageScaleConfig(params).stripComments())
            ConfigurationRegistry.monitoring = json.decodeFromString<MonitoringConfig>(source.loadMonitoringConfig(params).stripComments())
            ConfigurationRegistry.sam3 = json.decodeFromString<Sam3Config>(source.loadSam3Config(params).stripComments())
            ConfigurationRegistry.youtube = json.decodeFromString<YoutubeConfig>(source.loadYoutubeConfig(params).stripComments())
            ConfigurationRegistry.watermark = json.decodeFromString<WatermarkConfig>(source.loadWatermarkConfig(params).stripComments())
        }
        // The lambda captures source and params, so each read of aboutLibraries calls loadSettings
        // again and builds a new Libs; this text is not comment-stripped.
        ConfigurationRegistry.aboutLibrariesProvider = { Libs.Builder().withJson(source.loadSettings(params)).build() }
    }
}
