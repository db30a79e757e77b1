/*
 * Supplies configuration text by reading raw resource files that ship with the app. Most loaders
 * pick one of three resources by the environment in the params, while settings use one resource
 * for every environment. Each call reads the whole file again, and nothing is cached.
 */
package app.module

import android.content.Context
import app.base.ModuleParams
import app.configuration.ConfigSource
import de.meldalio.configuration.ConfigurationEnvironment
import java.io.BufferedReader

class ConfigurationProvider: ConfigSource {

    /**
     * Every loader casts params?.context, so a null params or context throws. For example,
     * environment PreProd makes this loader return the text of R.raw.basePreProd.
     */
    override fun loadBaseConfig(params: ModuleParams) =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.baseProd, R.raw.basePreProd, R.raw.baseT0)

    override fun loadSettings(params: ModuleParams): String = readRawResource(params?.context as Context, R.raw.settings)

    override fun loadYoutubeConfig(params: ModuleParams): String =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.youtubeProd, R.raw.youtubePreProd, R.raw.youtubeT0)

    override fun loadWatermarkConfig(params: ModuleParams): String =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.watermarkProd, R.raw.watermarkPreProd, R.raw.watermarkT0)

    override fun loadGcpConfig(params: ModuleParams): String =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.gcpProd, R.raw.gcpPreProd, R.raw.gcpT0)

    override fun loadSam3Config(params: ModuleParams): String =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.sam3Prod, R.raw.sam3PreProd, R.raw.sam3T0)

    override fun loadImageScaleConfig(params: ModuleParams): String =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.imageScaleProd, R.raw.imageScalePreProd, R.raw.imageScaleT0)

    override fun loadMonitoringConfig(params: ModuleParams): String =
        pickUrlForEnvironment(params?.context as Context, params.environment, R.raw.monitoringProd, R.raw.monitoringPreProd, R.raw.monitoringT0)

    companion object {
        // The when is an expression with no else branch, so it compiles only while Prod, PreProd
        // and T0 cover every environment. A new environment forces a new case here.
        private fun pickUrlForEnvironment(
            context: Context,
            environment: ConfigurationEnvironment,
            idProd: Int,
            idPreprod: Int,
            idT0: Int
        ): String =
            when (environment) {
                ConfigurationEnvironment.Prod -> readRawResource(context, idProd)
                ConfigurationEnvironment.PreProd -> readRawResource(context, idPreprod)
                ConfigurationEnvironment.T0 -> readRawResource(context, idT0)
            }

        // The text is decoded as UTF-8, the default of bufferedReader, and use closes the stream
        // even when reading throws. An unknown id makes openRawResource throw
        // Resources.NotFoundException.
        private fun readRawResource(context: Context, id: Int): String =
            context.resources.openRawResource(id).bufferedReader().use(BufferedReader::readText)
    }
}
