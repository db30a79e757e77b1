package app.config

import android.content.Context
import app.config2.ConfigClient
import app.configuration.dcm.DcmEndpoints
import app.main.content.EnvironmentResIds
import app.storage.AndroidStorage
import configuration.dcm.DcmErrorMessagesResponse
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.errorhandling.ConfigurationException
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.configuration.backend.ServiceClientConfiguration
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The DCM manifest provider of the Android app: the bootstrap, the manifest of each subscriber type
 * and the error messages of each language are kept in AndroidStorage. Until a bootstrap is stored,
 * the one bundled for the current environment is read from the raw resources.
 */
class AndroidDcmManifestProvider(
    dcmManifestParams: GetDcmManifestParams,
    dcmBootstrapObservable: Observable<DcmEndpoints>,
    dcmUserDataObservable: Observable<DcmUserData>,
    connectionManager: ObservableConnectionManager?,
    private val context: Context,
    serviceClient: ConfigClient = ServiceClientConfiguration(),
) : DcmManifestProvider(dcmManifestParams, dcmBootstrapObservable, dcmUserDataObservable, serviceClient, connectionManager) {

    private val json = Json { ignoreUnknownKeys = true }

    override val dcmConfiguration: Bootstrap
        get() = json.decodeFromString(AndroidStorage.instance.bootstrapJson ?: bundledBootstrap())

    override fun setDcmConfiguration(data: Bootstrap) = AndroidStorage.instance.saveBootstrap(json.encodeToString(data))

    override fun getSubscriberConfig(subscriberType: String): DcmManifestResponse =
        json.decodeFromString(AndroidStorage.instance.getManifestValue(subscriberType)
            ?: throw ConfigurationException("No DCM manifest is stored for '$subscriberType'."))

    override fun setSubscriberConfig(subscriberType: String, data: DcmManifestResponse) =
        AndroidStorage.instance.saveManifestValue(subscriberType, json.encodeToString(data))

    override fun getLanguageConfig(language: String): DcmErrorMessagesResponse =
        json.decodeFromString(AndroidStorage.instance.getErrorMessage(language)
            ?: throw ConfigurationException("No DCM error messages are stored for '$language'."))

    override fun setLanguageConfig(language: String, data: DcmErrorMessagesResponse) =
        AndroidStorage.instance.saveErrorMessage(language, json.encodeToString(data))

    private fun bundledBootstrap(): String {
        val resId = when (AndroidStorage.instance.configurationEnvironment) {
            ConfigurationEnvironment.Prod -> EnvironmentResIds.prodBootstrap
            ConfigurationEnvironment.T0, ConfigurationEnvironment.PreProd -> EnvironmentResIds.testBootstrap
        }
        return context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }
}
