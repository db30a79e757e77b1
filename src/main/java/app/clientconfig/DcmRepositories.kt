package app.clientconfig

import app.monitoring.context.SystemMonitoringParameter
import configuration.Repositories
import dcm.DcmManifestProvider
import configuration.dcm.DcmErrorMessagesResponse
import de.meldalio.rxjava.ObservableConnectionManager
import app.config3.CtsConfiguration
import app.config3.CtsRecordingBaseParameters
import app.config3.PadiConfiguration
import app.config3.VodConfiguration
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * The sources of the DCM configuration the app's flows read from.
 */
object DcmRepositories {

    val factory = Factory

    /** The repositories themselves, as the recording settings page names them. */
    val default: DcmRepositories get() = this

    /** The DCM configuration's interaction ids (getInteractionIDsByID). */
    val interactionRepository: IApplicationClientConfigurationNetflix = Repositories.configuration

    object Factory {
        /** The configuration the interaction ids are read from (getInteractionByID). */
        fun createSource(): IApplicationClientConfigurationNetflix = interactionRepository

        /**
         * The connection manager of the registered DCM manifest provider; reading it throws
         * ConfigurationException until the provider is registered.
         */
        fun networkStateProvider(): ObservableConnectionManager? = DcmManifestProvider.getInstance().connectionManager

        /** The connection manager, as the help page names it: [networkStateProvider]. */
        fun networkState(): ObservableConnectionManager? = networkStateProvider()

        /** The registered DCM manifest provider, the source the configuration flows read from. */
        fun configurationModel(): DcmManifestProvider = DcmManifestProvider.getInstance()

        /** The content repository whose items the live player's content selection reads. */
        fun getContentRepository(): ContentRepository = contentRepository
        private val contentRepository = ContentRepository()

        /** The DCM error messages in [language], asked for with the registered provider's error message parameters. */
        fun getErrorMessages(language: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<DcmErrorMessagesResponse>> =
            configurationModel().let { ServiceClientCacheConfiguration.fetchDcmErrorMessages(it, it.bootstrapConfig.copy(language = language), monitoringParams) }

        /** The feature toggles of the registered provider's manifest. */
        fun featureToggles(parameters: SystemMonitoringParameter): Observable<FeatureToggles> =
            ServiceClientCacheConfiguration.fetchFeatureToggles(configurationModel(), parameters).map { it.data }

        /** The VOD configuration (bootstrap and manifest) of the registered provider. */
        fun vodConfiguration(parameters: SystemMonitoringParameter): Observable<VodConfiguration> =
            ServiceClientCacheConfiguration.fetchVodConfiguration(configurationModel(), parameters).map { it.data }

        /** The software-test configuration source, as the TV box menu loads it (its beta test entry). */
        fun createRepository() = softwareTestData()

        /** The CTS configuration source, as the recordings menu reads its promo channels from it. */
        fun configRepository() = ctsConfigFlow()
    }

    /** The registered DCM manifest provider, as the SAM function classes observe their configuration from it. */
    fun configuration(): DcmManifestProvider = factory.configurationModel()

    /** The software-test configuration (the bootstrap's softwareTest) of the registered provider. */
    fun softwareTestData(): (SystemMonitoringParameter) -> Observable<ServiceResult<SoftwareTestData>> =
        { ServiceClientCacheConfiguration.fetchSoftwareTestConfiguration(factory.configurationModel(), it) }

    /** The DCM bootstrap of the registered provider (its baseSettings hold the home and QR code URLs). */
    fun loadConfiguration(monitoringParams: SystemMonitoringParameter) =
        ServiceClientCacheConfiguration.fetchDcmBootstrap(factory.configurationModel(), monitoringParams = monitoringParams)

    /** The PADI configuration (the manifest's padi section) of the registered provider. */
    fun configRepository(): (SystemMonitoringParameter) -> Observable<ServiceResult<PadiConfiguration>> =
        { ServiceClientCacheConfiguration.fetchPadiConfiguration(factory.configurationModel(), it) }

    /** The CTS configuration (bootstrap and manifest) of the registered provider. */
    fun ctsConfigFlow(): (SystemMonitoringParameter) -> Observable<ServiceResult<CtsConfiguration>> =
        { ServiceClientCacheConfiguration.fetchCtsConfiguration(factory.configurationModel(), it) }

    /** The recording settings of the CTS configuration (its npvr section), as a configuration source. */
    val recordingParameters: (SystemMonitoringParameter) -> Observable<ServiceResult<CtsRecordingBaseParameters>> =
        { ctsConfigFlow()(it).map { result -> ServiceResult(result.data.recordingBaseParameters, result.serviceData) } }

    /** The recording settings source, as the LTV detail page reads its deletion warning days from it. */
    fun createServiceFlow() = recordingParameters

    /** The VOD configuration source (its home URL), as the LTV detail page resolves its buttons with it. */
    fun createRecordingFlow(): (SystemMonitoringParameter) -> Observable<ServiceResult<VodConfiguration>> =
        { ServiceClientCacheConfiguration.fetchVodConfiguration(factory.configurationModel(), it) }
}
