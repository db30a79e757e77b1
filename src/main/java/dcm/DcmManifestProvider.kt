/*
 * An abstract provider for DCM configuration, published app-wide through one shared holder that
 * any code can read with getInstance and replace with setInstance. It is built from manifest
 * parameters, bootstrap and user-data streams, a config client and an optional connection manager.
 * At construction it derives two parameter sets from the manifest parameters. Subclasses decide
 * where manifests keyed by subscriber type, error messages keyed by language and the bootstrap
 * configuration are read and written.
 */
package dcm

import io.reactivex.rxjava3.core.Observable
import cache.ConfigHolder
import app.config2.ConfigClient
import app.configuration.dcm.DcmEndpoints
import configuration.dcm.DcmErrorMessagesResponse
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmBootstrapParams
import configuration.dcm.GetDcmErrorMessagesParams
import configuration.dcm.GetDcmManifestParams
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

abstract class DcmManifestProvider(
        val dcmManifestParams: GetDcmManifestParams,
        val dcmBootstrapObservable: Observable<DcmEndpoints>,
        val dcmUserDataObservable: Observable<DcmUserData>,
        val serviceClient: ConfigClient,
        val connectionManager: ObservableConnectionManager?
) {
    companion object Holder {
        private val instance = ConfigHolder<DcmManifestProvider>()

        fun getInstance() = instance.value

        /**
         * Stores the provider in the holder that getInstance reads, so later callers get this one.
         */
        fun setInstance(value: DcmManifestProvider) {
            instance.value = value
        }
    }

    /**
     * Both values are computed once, from the constructor's manifest parameters; manifestConfig
     * holds the bootstrap parameter type and bootstrapConfig holds the error-message parameter
     * type.
     */
    val manifestConfig: GetDcmBootstrapParams = GetDcmBootstrapParams.fromManifestParams(dcmManifestParams)
    val bootstrapConfig: GetDcmErrorMessagesParams = GetDcmErrorMessagesParams.fromManifestParams(dcmManifestParams)

    /**
     * Subclasses supply this; setDcmConfiguration is its matching writer.
     */
    abstract val dcmConfiguration: Bootstrap

    abstract fun getSubscriberConfig(subscriberType: String): DcmManifestResponse

    abstract fun setSubscriberConfig(subscriberType: String, data: DcmManifestResponse)

    abstract fun getLanguageConfig(language: String): DcmErrorMessagesResponse

    abstract fun setLanguageConfig(language: String, data: DcmErrorMessagesResponse)

    abstract fun setDcmConfiguration(data: Bootstrap)
}
