/*
 * Builds shared, cached RxJava streams of backend device configuration. The bootstrap and the
 * manifest are fetched through the provider's service client, and any stored copy is emitted next
 * to the live fetch. The configuration sources defined here derive their objects from the manifest
 * or the bootstrap. The fetch functions register streams with one of four ObservableCache
 * instances under a key and an UpdateReason, all tied to one ObservableCacheManager, so
 * updateCache can target a whole category. A new bootstrap endpoint or user-data emission restarts
 * the downstream fetches through combineLatest and switchMap. Results then pass through
 * replay(1).refCount(), distinctUntilChanged, a type filter and a cast before reaching callers.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.Observables
import app.config3.ConfigurationModel
import app.config3.ExoPlayerProfiles
import app.config3.ReportingTealiumConfiguration
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.fromCoroutine
import de.meldalio.rxjava.withManager
import de.meldalio.systemmonitoring.reportErrors
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import app.monitoring.context.SystemMonitoringParameter
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import meta.info.cache.ServiceResult
import cache.json
import java.util.concurrent.TimeUnit
import app.config3.GoogleAssistantConfiguration
import app.config3.KekConfiguration
import app.config3.ReportingYouboraConfiguration
import app.config3.VodBaseConfiguration
import app.config3.VodConfiguration
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import app.vod.params.VoDResourceBaseParams
import app.config3.AlaConfiguration
import app.config3.CMPConfiguration
import app.config3.LicenseCachingConfiguration
import app.config3.GalveNiaConfiguration
import de.meldalio.tv.configuration.common.ConfigurationTooManyRequestsError
import de.meldalio.rxjava.withAlternate
import kotlin.time.Duration.Companion.minutes
import app.config3.CtsConfiguration
import app.config3.OpenIdWellKnownConfiguration
import app.config3.SamConfiguration
import app.config3.SatisfactionOverlayData
import app.tuple.Tuple1
import app.configuration.dcm.DcmEndpoints
import configuration.dcm.GetDcmBootstrapParams
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.reportAndSuppress
import meta.info.cache.mapItems
import meta.info.cache.mapPairs
import app.codeid.CodeIDBase
import app.config3.CdnConfiguration
import app.config3.CltConfiguration
import app.config3.CtsBaseConfiguration
import app.config3.MigrationConfiguration
import app.config3.NetflixConfiguration
import app.config3.PadiConfiguration
import app.config3.ParentalControlConfiguration
import app.rx.extensions.logOnEvents
import app.rx.extensions.retryWithTimer
import configuration.dcm.DcmErrorMessagesResponse
import configuration.dcm.GetDcmErrorMessagesParams
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.util.log.Logger
import kotlin.time.Duration.Companion.hours
import kotlinx.serialization.encodeToString
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData
import cache.json as appJson
import java.util.Date

/**
 * The class has no members besides its nested enums and the companion object, so all fetching goes
 * through the companion's functions.
 */
class ServiceClientCacheConfiguration {

    /**
     * Category passed to withManager with every cached stream and to cacheManager.updateVersion in
     * updateCache. Configuration is used for all configurationObjectsCache entries, and the other
     * three values go with the bootstrap, error-message and manifest caches. A new cache category
     * needs a value here and must be used in both places.
     */
    enum class UpdateReason {
        /**
         * Used by every fetch function that stores into configurationObjectsCache, so one
         * updateCache call with this reason reaches all of those entries together.
         */
        Configuration,
        DcmBootstrap,
        DcmErrorMessages,
        DcmManifest
    }

    /**
     * Identifiers passed together with classID() to reportErrors or reportAndSuppress, so a
     * failure can be traced to a specific fetch. The ids run 1 to 25 and then continue at 32, so a
     * new entry has to pick an id that no other entry uses; it cannot simply take the next number
     * after the last one.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
        GetDcmBootstrap(1, "getDcmBootstrap"),
        GetDcmManifest(2, "getDcmManifest"),
        GetPconConfiguration(3, "getPconConfiguration"),
        GetTealiumConfiguration(4, "getTealiumConfiguration"),
        GetYouboraConfiguration(5, "getYouboraConfiguration"),
        GetVodConfiguration(6, "getVodConfiguration"),
        GetCtsConfiguration(7, "getCtsConfiguration"),
        GetSamConfiguration(8, "getSamConfiguration"),
        GetPADIConfiguration(9, "getPADIConfiguration"),
        GetCmpConfiguration(10, "getCmpConfiguration"),
        GetVodBaseConfiguration(11, "getVodBaseConfiguration"),

        GetCtsBaseConfiguration(12, "getCtsBaseConfiguration"),
        GetKekConfiguration(13, "getKekConfiguration"),
        GetExoPlayerConfiguration(14, "getExoPlayerConfiguration"),
        GetMigrationConfiguration(15, "getMigrationConfiguration"),
        GetDcmErrorMessages(16, "getDcmErrorMessages"),
        GetSatisfactionOverlayConfiguration(17, "getSatisfactionOverlayConfiguration"),
        GetStreamingSaveDataConfiguration(18, "getStreamingSaveDataConfiguration"),
        GetCltConfiguration(19, "getCltConfiguration"),
        GetGoogleAssistantConfiguration(20, "getGoogleAssistantConfiguration"),
        GetSoftwareTestConfiguration(21, "getSoftwareTestConfiguration"),
        GetCdnConfiguration(22, "getCdnConfiguration"),
        GetFeatureToggles(23, "getFeatureToggles"),
        GetNetflixConfiguration(24, "getNetflixConfiguration"),
        GetAlaConfiguration(25, "getAlaConfiguration"),

        GetAmazonIAPConfig(32, "getAmazonIAPConfig"),
        GetGalveNiaConfiguration(33, "getGalveNiaConfiguration"),
        GetLicenseCachingConfiguration(34, "getLicenseCachingConfiguration")

    }

    /**
     * Because the caches, the cache manager and the TTLs are companion-level values, every caller
     * in the process works against the same four caches and the same cacheManager, whatever
     * provider it passes in.
     */
    companion object ConfigurationFetchers {
        /**
         * Loads the DCM manifest for the given parameters through the manifest cache.
         * The cache key is the parameter class name followed by the JSON form of the parameters.
         */
        private fun manifestLoader(provider: DcmManifestProvider, monitoring: SystemMonitoringParameter) =
            Function { parameters: GetDcmManifestParams ->
                dcmManifestCache.withManager(
                    GetDcmManifestParams::class.simpleName + "_" +
                        json.encodeToString(GetDcmManifestParams.serializer(), parameters),
                    cacheManager,
                    UpdateReason.DcmManifest,
                    observable = {
                        val keys = provider.dcmBootstrapObservable.map { it.manifestUrl }
                        val cachedManifest = Observables.fromCoroutine { Tuple1(runCatching { provider.getSubscriberConfig(parameters.subscriberType.orEmpty()) }.getOrNull()) }
                            .withAlternate(provider.connectionManager) { Observable.just(Tuple1(null)) }
                        Observables.combineLatest(keys, cachedManifest)
                            .logOnEvents(TAG) { "$parameters" }
                            .switchMap { (key, cached) ->
                                // Emit the cached manifest right away (if any) and merge in the remote one.
                                val cachedValue = cached.value1?.let { Observable.just(wrapWithExpiry(it)) } ?: Observable.never()
                                // The cached manifest is used only when the provider returned a
                                // non-null value. An empty cache contributes Observable.never() instead, so
                                // the remote result still comes through.
                                Observable.merge(
                                    cachedValue,
                                    (
                                        ObservableConnectionManager.retryWhenOffline(
                                            Observables.fromCoroutine {
                                                // The live fetch uses the bootstrap endpoint's
                                                // manifestUrl as url and passes the stored manifest
                                                // as oldData. The response is then written back
                                                // through setSubscriberConfig under the same
                                                // subscriberType key before it is emitted, so the
                                                // next stored read returns it. A null subscriberType
                                                // becomes an empty string through orEmpty in both
                                                // the read and the write. A failed stored read
                                                // becomes null through runCatching. A new
                                                // manifestUrl or stored value makes switchMap
                                                // dispose this fetch and start another.
                                                provider.serviceClient.fetchDeviceConfig(parameters.copy(url = key, oldData = cached.value1), monitoring)
                                                    .also { provider.setSubscriberConfig(parameters.subscriberType.orEmpty(), it.data) }
                                            },
                                            provider.connectionManager,
                                        )
                                    ),
                                )
                            }
                            .reportErrors(classID(), CodeIDs.GetDcmManifest)
                    },
                )
            }

        /** Two manifests are the same when both carry the same (non-null) version and cdn. */
        private val configsManifestKeyMatcher =
            BiPredicate { old: ServiceResult<DcmManifestResponse>, new: ServiceResult<DcmManifestResponse> ->
                new.data.version != null &&
                    old.data.version == new.data.version &&
                    old.data.cdn == new.data.cdn
            }

        /**
         * Renders a manifest as its version and cdn joined by " - ". For example, version 7 with
         * cdn "edge" gives "7 - edge". A null version becomes the text "null".
         */
        private val describeManifest: (ServiceResult<DcmManifestResponse>) -> Any = {
            it.data.version.toString() + " - " + it.data.cdn
        }

        /**
         * Compares serviceData, the result metadata, and not data. Two results with equal payloads
         * but different metadata count as different, and results with equal metadata count as
         * equal even when their payloads differ.
         */
        private val softwareTestDataComparator =
            BiPredicate { old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel> ->
                old.serviceData == new.serviceData
            }

        /**
         * Accepts a result only when its payload is a SoftwareTestData.
         */
        private val isSoftwareTestData = Predicate<ServiceResult<ConfigurationModel>> {
            it.data is SoftwareTestData
        }

        /**
         * Throws ClassCastException for any other payload, so it is meant to run after a check
         * like isSoftwareTestData.
         */
        private val asSoftwareTestData: (ConfigurationModel) -> SoftwareTestData = { data ->
            data as SoftwareTestData
        }

        /**
         * Returned as a function so that each invocation builds a new pipeline: manifest, then
         * exoPlayerProfiles, then error reporting, then withCache, then an upcast to
         * ConfigurationModel. reportErrors sits before withCache, so it is attached to the single
         * shared upstream subscription and not to each subscriber's branch.
         */
        private fun exoPlayerConfigurationStream(
            provider: DcmManifestProvider,
            monitoring: SystemMonitoringParameter,
        ): () -> Observable<ServiceResult<ConfigurationModel>> = {
            withCache(
                fetchManifest(provider, monitoring)
                    .mapItems { manifest -> manifest.exoPlayerProfiles }
                    .reportErrors(classID(), CodeIDs.GetExoPlayerConfiguration),
            ).mapItems { data -> data as ConfigurationModel }
        }

        /**
         * Maps each manifest to a Tealium configuration and passes it through withAlternate with
         * the provider's connection manager. debounce then holds every item for 500 ms and drops
         * it if another follows within that window. For example, manifests at 0 ms and 200 ms
         * produce one configuration, from the second manifest, at about 700 ms.
         */
        private fun tealiumConfigurationStream(
            provider: DcmManifestProvider,
            monitoring: SystemMonitoringParameter,
        ): () -> Observable<ServiceResult<ConfigurationModel>> = {
            val configurations = fetchManifest(provider, monitoring)
                .mapItems { manifest -> ReportingTealiumConfiguration.fromManifest(manifest) }
                .withAlternate(provider.connectionManager)
                .debounce(500L, TimeUnit.MILLISECONDS)
            withCache(
                configurations.reportErrors(classID(), CodeIDs.GetTealiumConfiguration),
            ).mapItems { data -> data as ConfigurationModel }
        }

        /**
         * Like softwareTestDataComparator, this compares result metadata (serviceData) and not the
         * payload.
         */
        private val exoPlayerProfilesComparator =
            BiPredicate { old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel> ->
                old.serviceData == new.serviceData
            }

        /**
         * Compares only serviceData, so a payload change with identical metadata counts as no
         * change.
         */
        private val tealiumConfigurationComparator =
            BiPredicate { old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel> ->
                old.serviceData == new.serviceData
            }

        /**
         * Accepts a result only when its payload is ExoPlayerProfiles.
         */
        private val isExoPlayerProfiles = Predicate<ServiceResult<ConfigurationModel>> {
            it.data is ExoPlayerProfiles
        }

        /**
         * Accepts a result only when its payload is a ReportingTealiumConfiguration.
         */
        private val isTealiumConfiguration = Predicate<ServiceResult<ConfigurationModel>> {
            it.data is ReportingTealiumConfiguration
        }

        /**
         * The unchecked cast throws ClassCastException unless the payload is ExoPlayerProfiles.
         */
        private val asExoPlayerProfiles: (ConfigurationModel) -> ExoPlayerProfiles = { data ->
            data as ExoPlayerProfiles
        }

        /**
         * The unchecked cast throws ClassCastException unless the payload is a
         * ReportingTealiumConfiguration.
         */
        private val asTealiumConfiguration: (ConfigurationModel) -> ReportingTealiumConfiguration = { data ->
            data as ReportingTealiumConfiguration
        }

        /**
         * Same shape as the ExoPlayer stream: each invocation builds a new pipeline that takes
         * featureToggles from every manifest, reports errors under GetFeatureToggles, shares the
         * result through withCache and upcasts it.
         */
        private fun featureTogglesStream(
            provider: DcmManifestProvider,
            monitoring: SystemMonitoringParameter,
        ): () -> Observable<ServiceResult<ConfigurationModel>> = {
            withCache(
                fetchManifest(provider, monitoring)
                    .mapItems { manifest -> manifest.featureToggles }
                    .reportErrors(classID(), CodeIDs.GetFeatureToggles),
            ).mapItems { data -> data as ConfigurationModel }
        }

        /**
         * Accepts a result when its payload is a GoogleAssistantConfiguration. A VodConfiguration
         * or any other type is rejected.
         */
        object VodTypeFilter : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is GoogleAssistantConfiguration
        }

        /**
         * Accepts a result when its payload is a VodConfiguration.
         */
        object ConfigTypeFilter : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is VodConfiguration
        }

        /**
         * Casts the payload to VodConfiguration and throws ClassCastException for any other type.
         */
        object CastToConfigType : (ConfigurationModel) -> VodConfiguration by ({ it as VodConfiguration })
        /**
         * Casts the payload to GoogleAssistantConfiguration and throws ClassCastException for any
         * other type.
         */
        object CastToGoogleAssistantConfig : (ConfigurationModel) -> GoogleAssistantConfiguration by ({ it as GoogleAssistantConfiguration })

        /**
         * Compares payloads with equals and ignores serviceData, unlike the serviceData
         * comparators above.
         */
        object VodItemContentDiff : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        /**
         * Compares payloads with equals and ignores the result metadata.
         */
        object GoogleAssistantItemContentDiff : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        /**
         * Builds the VoD configuration from two inputs, the cached VoD base configuration and the
         * manifest, and shares the combined stream.
         */
        class VodConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> Observable<ServiceResult<ConfigurationModel>> {
            /**
             * combineLatest emits nothing until both inputs have emitted, and then emits again on
             * every later item from either one. For example, a base configuration at t0 and a
             * manifest at t1 give the first VodConfiguration at t1. A second manifest at t2 is
             * combined with the same base configuration. The base configuration arrives through
             * fetchVodBaseConfiguration, so it passes through configurationObjectsCache first.
             */
            override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> =
                Observables.combineLatest(
                    fetchVodBaseConfiguration(manifestProvider, monitoringParameter),
                    fetchManifest(manifestProvider, monitoringParameter)
                ).mapPairs(CombineWithManifest)
                    .reportErrors(classID(), ServiceClientCacheConfiguration.CodeIDs.GetVodConfiguration)
                    .withCache()
                    .mapItems(ConfigIdentityMapperAlt)

            /**
             * Parameter order follows the order of the two fetches passed to Observables.a: base
             * configuration first, manifest second.
             */
            object CombineWithManifest : (VodBaseConfiguration, DcmManifestResponse) -> VodConfiguration by { baseConfig, it ->
                VodConfiguration.create(baseConfig, it)
            }

            /**
             * Identity upcast, so the cached VodConfiguration stream can be returned as
             * ConfigurationModel.
             */
            object ConfigIdentityMapperAlt : (VodConfiguration) -> ConfigurationModel by { it }
        }

        /**
         * Derives the Google Assistant configuration from the manifest's googleAssistant section
         * and shares it through withCache.
         */
        class GoogleAssistantConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> Observable<ServiceResult<ConfigurationModel>> {
            /**
             * The mapping runs once per manifest on the shared upstream. Subscribers that join
             * later receive the last mapped value from replay(1).
             */
            override operator fun invoke() =
                fetchManifest(manifestProvider, monitoringParameter)
                    .mapItems(ManifestToTypeMapper)
                    .reportErrors(classID(), ServiceClientCacheConfiguration.CodeIDs.GetGoogleAssistantConfiguration)
                    .withCache()
                    .mapItems(ManifestIdentityMapper)

            /**
             * Maps the manifest's googleAssistant section with
             * GoogleAssistantConfiguration.fromDcm.
             */
            internal object ManifestToTypeMapper : (DcmManifestResponse) -> GoogleAssistantConfiguration by { manifest ->
                GoogleAssistantConfiguration.fromDcm(manifest.googleAssistant)
            }

            /**
             * Identity upcast to ConfigurationModel.
             */
            internal object ManifestIdentityMapper : (GoogleAssistantConfiguration) -> ConfigurationModel by { it }
        }

        /**
         * Casts the payload to VodBaseConfiguration and throws ClassCastException for any other
         * type.
         */
        object CastToBaseConfig : (ConfigurationModel) -> VodBaseConfiguration by ({ it as VodBaseConfiguration })

        /**
         * Accepts a result when its payload is a VodBaseConfiguration.
         */
        object BaseConfigTypeFilter : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is VodBaseConfiguration
        }

        /**
         * Compares payloads with equals and ignores serviceData.
         */
        object SecondaryConfigItemContentDiff : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        /**
         * Groups two Youbora mappers: one that builds the configuration from a manifest and one
         * that upcasts it.
         */
        class YouboraConfigMappers {

            /**
             * Builds the Youbora configuration from the whole manifest with
             * ReportingYouboraConfiguration.fromManifest.
             */
            object ManifestToYouboraMapper : (DcmManifestResponse) -> ReportingYouboraConfiguration by { manifest ->
                ReportingYouboraConfiguration.fromManifest(manifest)
            }

            /**
             * Identity upcast to ConfigurationModel.
             */
            object YouboraIdentityMapper : (ReportingYouboraConfiguration) -> ConfigurationModel by { it }

        }

        /**
         * Accepts a result when its payload is FeatureToggles.
         */
        object ServiceTypeFilter : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is FeatureToggles
        }

        /**
         * Compares payloads with equals and ignores serviceData.
         */
        object ConfigItemContentDiff : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        /**
         * Casts the payload to FeatureToggles and throws ClassCastException for any other type.
         */
        object CastToServiceType : (ConfigurationModel) -> FeatureToggles by ({ it as FeatureToggles })

        /**
         * Derives the KEK configuration from the manifest's kek section and shares it through
         * withCache.
         */
        class KekConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> Observable<ServiceResult<ConfigurationModel>> {
            // Errors are reported under GetKekConfiguration before withCache, so the report is
            // attached once to the shared upstream.
            override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> =
                fetchManifest(manifestProvider, monitoringParameter)
                    .mapItems(ManifestToKekMapper)
                    .reportErrors(classID(), ServiceClientCacheConfiguration.CodeIDs.GetKekConfiguration)
                    .withCache()
                    .mapItems(KekIdentityMapper)

            // Converts the manifest's kek section with KekConfiguration.fromConfigurationModel.
            internal object ManifestToKekMapper : (DcmManifestResponse) -> KekConfiguration by { manifest ->
                KekConfiguration.fromConfigurationModel(manifest.kek)
            }

            // Identity upcast to ConfigurationModel.
            internal object KekIdentityMapper : (KekConfiguration) -> ConfigurationModel by { it }
        }

        /**
         * Derives the VoD base configuration from the bootstrap, not from the manifest, so it
         * follows fetchDcmBootstrap and the DcmBootstrap cache.
         */
        class BaseConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> Observable<ServiceResult<ConfigurationModel>> {
            /**
             * The bootstrap comes from fetchDcmBootstrap with the provider's default
             * manifestConfig parameters. The mapping below runs once per bootstrap on the shared
             * upstream.
             */
            override operator fun invoke() =
                fetchDcmBootstrap(manifestProvider, monitoringParams = monitoringParameter)
                    .mapItems(BootstrapToConfigMapper)
                    .reportErrors(classID(), ServiceClientCacheConfiguration.CodeIDs.GetVodBaseConfiguration)
                    .withCache()
                    .mapItems(ConfigIdentityMapper)

            /**
             * Besides mapping, every bootstrap that passes through here overwrites the global
             * defaults in VoDResourceBaseParams. Subscribing to this stream therefore changes
             * request parameters used elsewhere.
             */
            internal object BootstrapToConfigMapper : (Bootstrap) -> VodBaseConfiguration by { bootstrap ->
                // Updates the default VoD request parameters from the new base configuration
                VodBaseConfiguration.fromBootstrap(bootstrap).also {
                    // The device model is passed by position, and theme and lane profile by name,
                    // all taken from the freshly built base configuration. The map therefore
                    // returns a value whose fields match the defaults just set.
                    VoDResourceBaseParams.updateDefaults(
                        it.deviceModel,
                        theme = it.themeId,
                        laneProfile = it.laneProfile
                    )
                }
            }

            internal object ConfigIdentityMapper : (VodBaseConfiguration) -> ConfigurationModel by { it }
        }

        private val monitoringClass: Class<*> = ServiceClientCacheConfiguration::class.java

        /**
         * replay(1).refCount() shares one upstream subscription among all current subscribers and
         * hands a late subscriber the last item. When the subscriber count drops to zero the
         * upstream is disposed, and the next subscriber starts a new one.
         */
        internal fun <T : Any> withCache(source: Observable<T>): Observable<T> = source.replay(1).refCount()
        /**
         * Extension form, so the helper can be used in the middle of a call chain.
         */
        private fun <T : Any> Observable<T>.withCache(): Observable<T> = withCache(this)

        /**
         * Retry handler used by fetchManifest. A ConfigurationTooManyRequestsError gets its own
         * delay, and any other error keeps the timer supplied by retryWithTimer.
         */
        private object TooManyRequestsRetryHandler : (Throwable, Observable<Long>) -> Observable<Long> {

            // Returns the observable whose emission lets the retry proceed, chosen by the type of
            // the error.
            override fun invoke(tr: Throwable, timer: Observable<Long>): Observable<Long> {
                // The when expression compares only the error type. Subclasses of
                // ConfigurationTooManyRequestsError also take the first branch.
                return when (tr) {
                    is ConfigurationTooManyRequestsError -> {
                        // wait as long as the backend asks for, or 7.5 minutes if it gives no value,
                        // and pass it in seconds to the timer function
                        val retryAfter = tr.retryAfter ?: 7.5.minutes
                        // inWholeSeconds truncates the duration. For example, a retryAfter of 90 s
                        // gives a 90-second timer, 1.5 s gives 1 second, and the 7.5-minute
                        // default gives 450 seconds. A retryAfter under one second gives a
                        // zero-second timer.
                        Observable.timer(retryAfter.inWholeSeconds, TimeUnit.SECONDS)
                    }
                    else -> timer
                }
            }
        }

        /**
         * Entry point most configuration sources use for the manifest: fetchDcmManifest with its
         * default parameters, plus retryWithTimer using the too-many-requests handler, so a
         * backend rate limit delays the retry by the requested time.
         */
        fun fetchManifest(manifestProvider: DcmManifestProvider, parameter: SystemMonitoringParameter): Observable<ServiceResult<DcmManifestResponse>> =
            fetchDcmManifest(manifestProvider, monitoringParams = parameter).retryWithTimer(TAG, handler = TooManyRequestsRetryHandler)

        /**
         * Bootstrap stream for the GalveNia source. It uses retryWithTimer without
         * TooManyRequestsRetryHandler, so rate-limit errors get the default timer.
         */
        fun fetchManifestForGalveNia(manifestProvider: DcmManifestProvider, parameter: SystemMonitoringParameter): Observable<ServiceResult<Bootstrap>> =
            fetchDcmBootstrap(manifestProvider, monitoringParams = parameter).retryWithTimer(TAG)

        /**
         * Accepts a result when its payload is a KekConfiguration.
         */
        object ConfigTypeFilterA : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.data is KekConfiguration
        }

        /**
         * Accepts a result when its payload is a ReportingYouboraConfiguration.
         */
        object ConfigTypeFilterB : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.data is ReportingYouboraConfiguration
        }

        /**
         * Accepts a result when its payload is a LicenseCachingConfiguration.
         */
        object ConfigTypeFilterC : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.data is LicenseCachingConfiguration
        }

        /**
         * Accepts a result when its payload is an AlaConfiguration.
         */
        object ConfigTypeFilterD : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.data is AlaConfiguration
        }

        /**
         * Accepts a result when its payload is a GalveNiaConfiguration.
         */
        object ConfigTypeFilterE : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.data is GalveNiaConfiguration
        }

        /**
         * Casts to KekConfiguration and throws ClassCastException for any other payload, so it
         * pairs with ConfigTypeFilterA.
         */
        object ConfigCastA : (ConfigurationModel) -> KekConfiguration {
            override fun invoke(data: ConfigurationModel): KekConfiguration = data as KekConfiguration
        }

        /**
         * Casts to ReportingYouboraConfiguration and pairs with ConfigTypeFilterB.
         */
        object ConfigCastB : (ConfigurationModel) -> ReportingYouboraConfiguration {
            override fun invoke(data: ConfigurationModel): ReportingYouboraConfiguration = data as ReportingYouboraConfiguration
        }

        /**
         * Casts to LicenseCachingConfiguration and pairs with ConfigTypeFilterC.
         */
        object ConfigCastC : (ConfigurationModel) -> LicenseCachingConfiguration {
            override fun invoke(data: ConfigurationModel): LicenseCachingConfiguration = data as LicenseCachingConfiguration
        }

        /**
         * Casts to AlaConfiguration and pairs with ConfigTypeFilterD.
         */
        object ConfigCastD : (ConfigurationModel) -> AlaConfiguration {
            override fun invoke(data: ConfigurationModel): AlaConfiguration = data as AlaConfiguration
        }

        /**
         * Casts to GalveNiaConfiguration and pairs with ConfigTypeFilterE.
         */
        object ConfigCastE : (ConfigurationModel) -> GalveNiaConfiguration {
            override fun invoke(data: ConfigurationModel): GalveNiaConfiguration = data as GalveNiaConfiguration
        }

        /**
         * Youbora source used by fetchYouboraConfiguration. It maps every manifest, throttles
         * bursts and shares the result.
         */
        class YouboraConfigSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter)
            : () -> Observable<ServiceResult<ConfigurationModel>> {

            /**
             * Delegates to ReportingYouboraConfiguration.fromManifest with the full manifest.
             */
            private object ManifestToYMapper : (DcmManifestResponse) -> ReportingYouboraConfiguration {
                override fun invoke(manifest: DcmManifestResponse): ReportingYouboraConfiguration = ReportingYouboraConfiguration.fromManifest(manifest)
            }

            private object YIdentityMapper : (ReportingYouboraConfiguration) -> ConfigurationModel {
                override fun invoke(data: ReportingYouboraConfiguration): ConfigurationModel = data
            }

            /**
             * The steps run in this order: map each manifest, apply withAlternate with the
             * provider's connection manager, then debounce by 500 ms. A burst of manifests less
             * than 500 ms apart yields one configuration from the last manifest of the burst,
             * emitted 500 ms after it.
             */
            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
                val nocache: Observable<ServiceResult<ReportingYouboraConfiguration>> = fetchManifest(manifestProvider, parameter)
                    .mapItems(ManifestToYMapper)
                    .withAlternate(manifestProvider.connectionManager)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                // Errors are reported under GetYouboraConfiguration on the debounced stream before
                // sharing. Only the final upcast runs per subscriber.
                return withCache(
                    nocache.reportErrors(classID(), CodeIDs.GetYouboraConfiguration)
                ).mapItems(YIdentityMapper)
            }
        }

        // results count as unchanged while their values are equal
        class ConfigEntryComparatorA {
            /**
             * The companion object itself is the comparator, so it is referenced as
             * ConfigEntryComparatorA. It compares payloads with equals and ignores serviceData, as
             * do comparators B to E.
             */
            companion object : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.data == new.data
                }
            }
        }

        class ConfigEntryComparatorB {
            /**
             * Same payload comparison as ConfigEntryComparatorA.
             */
            companion object : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.data == new.data
                }
            }
        }

        class ConfigEntryComparatorC {
            /**
             * Same payload comparison as ConfigEntryComparatorA.
             */
            companion object : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.data == new.data
                }
            }
        }

        class ConfigEntryComparatorD {
            /**
             * Same payload comparison as ConfigEntryComparatorA.
             */
            companion object : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.data == new.data
                }
            }
        }

        class ConfigEntryComparatorE {
            /**
             * Same payload comparison as ConfigEntryComparatorA.
             */
            companion object : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.data == new.data
                }
            }
        }

        /**
         * License-caching source used by fetchLicenseCachingConfiguration. It builds the
         * configuration from the whole manifest and shares it.
         */
        class LicenseCachingSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter)
            : () -> Observable<ServiceResult<ConfigurationModel>> {

            /**
             * Delegates to LicenseCachingConfiguration.fromManifest.
             */
            private object ManifestToDcmMapper : (DcmManifestResponse) -> LicenseCachingConfiguration {
                override fun invoke(manifest: DcmManifestResponse): LicenseCachingConfiguration = LicenseCachingConfiguration.fromManifest(manifest)
            }

            private object ConfigUnwrapperA : (LicenseCachingConfiguration) -> ConfigurationModel {
                override fun invoke(data: LicenseCachingConfiguration): ConfigurationModel = data
            }

            /**
             * Unlike the Tealium and Youbora sources, there is no withAlternate and no debounce,
             * so every distinct manifest produces a configuration at once.
             */
            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
                val nocache: Observable<ServiceResult<LicenseCachingConfiguration>> = fetchManifest(manifestProvider, parameter)
                    .mapItems(ManifestToDcmMapper)
                // Error reporting sits before withCache. The identity upcast runs on each
                // subscriber's branch.
                return withCache(
                    nocache.reportErrors(classID(), CodeIDs.GetLicenseCachingConfiguration)
                ).mapItems(ConfigUnwrapperA)
            }
        }

        /**
         * Ala source used by fetchAlaConfiguration. It takes the manifest's x2ala section and
         * shares it.
         */
        class AlaConfigSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) :
            () -> Observable<ServiceResult<ConfigurationModel>> {

            /**
             * Returns the manifest's x2ala value as it is, with no conversion.
             */
            private object ManifestToConfigMapper : (DcmManifestResponse) -> AlaConfiguration {
                override fun invoke(manifest: DcmManifestResponse): AlaConfiguration = manifest.x2ala
            }

            private object ConfigUnwrapperB : (AlaConfiguration) -> ConfigurationModel {
                override fun invoke(data: AlaConfiguration): ConfigurationModel = data
            }

            /**
             * Every manifest emission is mapped directly, without debouncing. Duplicate payloads
             * are removed later, in fetchAlaConfiguration.
             */
            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
                val nocache: Observable<ServiceResult<AlaConfiguration>> = fetchManifest(manifestProvider, parameter)
                    .mapItems(ManifestToConfigMapper)
                return withCache(
                    nocache.reportErrors(classID(), CodeIDs.GetAlaConfiguration)
                ).mapItems(ConfigUnwrapperB)
            }
        }

        /**
         * GalveNia source used by fetchGalveNiaConfiguration. It derives the configuration from
         * the bootstrap through fetchManifestForGalveNia, not from the manifest.
         */
        class GalveNiaConfigSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) :
            () -> Observable<ServiceResult<ConfigurationModel>> {

            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
                // The bootstrap stream already carries retryWithTimer. Together with
                // applyConfigRetry in fetchGalveNiaConfiguration, this means two retry layers.
                val nocache: Observable<ServiceResult<GalveNiaConfiguration>> = fetchManifestForGalveNia(manifestProvider, parameter)
                    .mapItems(BootstrapToConfigMapper)

                // Errors are reported under GetGalveNiaConfiguration before sharing.
                return withCache(
                    nocache.reportErrors(classID(), CodeIDs.GetGalveNiaConfiguration)
                ).mapItems(ConfigUnwrapperC)
            }

            /**
             * Converts the whole bootstrap with GalveNiaConfiguration.fromConfiguration.
             */
            private object BootstrapToConfigMapper : (Bootstrap) -> GalveNiaConfiguration {
                override fun invoke(bootstrapResponse: Bootstrap): GalveNiaConfiguration = GalveNiaConfiguration.fromConfiguration(bootstrapResponse)
            }

            /**
             * Identity upcast to ConfigurationModel.
             */
            private object ConfigUnwrapperC : (GalveNiaConfiguration) -> ConfigurationModel {
                override fun invoke(data: GalveNiaConfiguration): ConfigurationModel = data
            }
        }

        /**
         * Builds a CMP configuration from the whole manifest with CMPConfiguration.fromManifest.
         */
        object ManifestToCConfigMapper : (DcmManifestResponse) -> CMPConfiguration {
            override fun invoke(manifest: DcmManifestResponse): CMPConfiguration = CMPConfiguration.fromManifest(manifest)
        }

        /**
         * Satisfaction-overlay source used by fetchSatisfactionOverlayConfiguration. It reads the
         * manifest's satisfactionQuery and shares it.
         */
        private class SatisfactionOverlaySource(private val manager: DcmManifestProvider,
                                                private val parameter: SystemMonitoringParameter) :
                () -> Observable<ServiceResult<ConfigurationModel>> {

            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
                // Uses reportAndSuppress with GetSatisfactionOverlayConfiguration, where most
                // manifest-based sources here use reportErrors.
                return fetchManifest(manager, parameter)
                        .mapItems(ManifestDetailsExtractor)
                        .reportAndSuppress(classID(), CodeIDs.GetSatisfactionOverlayConfiguration)
                        .withCache()
                        .mapItems(DetailsIdentity)
            }
        }

        /**
         * Returns the manifest's satisfactionQuery value as it is.
         */
        private object ManifestDetailsExtractor : (DcmManifestResponse) -> SatisfactionOverlayData {
            override fun invoke(manifest: DcmManifestResponse): SatisfactionOverlayData = manifest.satisfactionQuery
        }

        /**
         * Identity upcast to ConfigurationModel.
         */
        private object DetailsIdentity : (SatisfactionOverlayData) -> ConfigurationModel {
            override fun invoke(data: SatisfactionOverlayData): ConfigurationModel = data
        }

        // Bootstraps count as unchanged only when both carry the same non-null eTag.
        private object ConfigIdentityComparator : BiPredicate<ServiceResult<Bootstrap>, ServiceResult<Bootstrap>> {
            /**
             * A null eTag on the new bootstrap never matches, even when the old eTag is also null.
             * For example, "a" against "a" matches, "a" against "b" does not, and null against
             * null does not.
             */
            override fun test(old: ServiceResult<Bootstrap>, new: ServiceResult<Bootstrap>): Boolean =
                    new.serviceData.eTag != null &&
                            old.serviceData.eTag == new.serviceData.eTag
        }

        /**
         * Produces the raw bootstrap stream for fetchDcmBootstrap. It emits the stored bootstrap,
         * when there is one, next to a fetch from the current endpoint, and stores each fetched
         * result.
         */
        private class DcmBootstrapProvider(private val manager: DcmManifestProvider,
                                           private val params: GetDcmBootstrapParams,
                                           private val parameter: SystemMonitoringParameter) :
                () -> Observable<ServiceResult<Bootstrap>> {

            /**
             * The stored bootstrap is read through fromSuspend from manager.dcmConfiguration.
             * withAlternate uses EmptyBootstrapSource, which supplies Tuple1(null), as its
             * alternate stream.
             */
            override fun invoke(): Observable<ServiceResult<Bootstrap>> {
                // Each key becomes the url of the fetch below.
                val keys = manager.dcmBootstrapObservable.map(KeyExtractor)
                // combineLatest waits for both a key and the stored value. A new key makes
                // switchMap dispose the running fetch and start a new one.
                return Observables.combineLatest(keys,
                        (
                                Observables.fromSuspend {
                                    // Wrapped in Tuple1 so that a missing stored bootstrap can
                                    // travel through RxJava, which does not allow null items.
                                    Tuple1<Bootstrap?>(manager.dcmConfiguration)
                                }.withAlternate(manager.connectionManager, EmptyBootstrapSource)))
                        .switchMap { (key, stored) ->
                            val storedBootstrap = stored.value1
                            // The stored bootstrap (if any) is emitted alongside the freshly fetched one.
                            Observable.merge(storedBootstrap?.let {
                                // When nothing is stored, the stored-bootstrap branch is Observable.never()
                                // instead.
                                Observable.just(wrapWithExpiry(it))
                            } ?: Observable.never(),
                                    ObservableConnectionManager.retryWhenOffline(Observables.fromSuspend {
                                        // The current endpoint key becomes the request url, and
                                        // the stored bootstrap is sent as oldData.
                                        val settings = manager.serviceClient.fetchSettings(params.copy(
                                                url = key,
                                                oldData = storedBootstrap), parameter)
                                        // The fetched bootstrap is stored before it is emitted, so
                                        // a later read of dcmConfiguration already returns this
                                        // value.
                                        manager.setDcmConfiguration(settings.data)
                                        // The whole ServiceResult is emitted, including its
                                        // metadata, not just the stored data.
                                        settings
                                    }, manager.connectionManager))
                        }.reportAndSuppress(classID(), CodeIDs.GetDcmBootstrap)
            }

            /**
             * Maps an endpoint set to its key, which DcmBootstrapProvider uses as the bootstrap
             * request url.
             */
            private object KeyExtractor : Function<DcmEndpoints, String> {
                override fun apply(it: DcmEndpoints): String {
                    return it.key
                }
            }

        }

        /**
         * Alternate stream for the stored-bootstrap read. It emits one Tuple1 holding null, so
         * combineLatest still gets a value and the live fetch can start.
         */
        private object EmptyBootstrapSource : () -> Observable<Tuple1<Bootstrap?>> {
            override fun invoke(): Observable<Tuple1<Bootstrap?>> {
                return Observable.just(Tuple1(null))
            }
        }

        /**
         * The stored error messages of the language come first (if any), then the fetched ones,
         * which are stored for the next start.
         */
        private class ErrorMessagesObservableSupplier(private val manager: DcmManifestProvider,
                                                      private val params: GetDcmErrorMessagesParams,
                                                      private val parameter: SystemMonitoringParameter) :
                () -> Observable<ServiceResult<DcmErrorMessagesResponse>> {

            /**
             * Stored messages are looked up by params.language.
             */
            override fun invoke(): Observable<ServiceResult<DcmErrorMessagesResponse>> {
                // The stored messages are read once, synchronously, when invoke runs. A failed
                // read becomes null, and the stored branch is then Observable.never(), which emits
                // nothing and never completes.
                val stored = runCatching { manager.getLanguageConfig(params.language) }.getOrNull()
                // Each errorMessagesUrl from the endpoint stream starts a new merge, and switchMap
                // disposes the previous one. On every url change the stored value read at invoke
                // time is emitted again.
                return manager.dcmBootstrapObservable.map { it.errorMessagesUrl }.switchMap { url -> Observable.merge(stored?.let { Observable.just(wrapWithExpiry(it)) } ?: Observable.never(),
                        ObservableConnectionManager.retryWhenOffline(Observables.fromSuspend {
                            // The fetch sends the stored messages as oldData. The response is
                            // saved under the same language before it is emitted.
                            manager.serviceClient.fetchSession(params.copy(url = url, oldData = stored), parameter)
                                    .also { manager.setLanguageConfig(params.language, it.data) }
                        }, manager.connectionManager)) }
                        .reportAndSuppress(classID(), CodeIDs.GetDcmErrorMessages)
            }
        }

        /** The software test attributes come with the bootstrap. */
        private class SoftwareTestConfigurationSupplier(private val manager: DcmManifestProvider,
                                                        private val parameter: SystemMonitoringParameter) :
                () -> Observable<ServiceResult<ConfigurationModel>> {

            /**
             * Takes softwareTest from every bootstrap of fetchDcmBootstrap with default
             * parameters, reports errors under GetSoftwareTestConfiguration and shares the result
             * before upcasting.
             */
            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> =
                fetchDcmBootstrap(manager, monitoringParams = parameter)
                        .mapItems { bootstrap -> bootstrap.softwareTest }
                        .reportErrors(classID(), CodeIDs.GetSoftwareTestConfiguration)
                        .withCache()
                        .mapItems { data -> data as ConfigurationModel }
        }

        /**
         * Combines a bootstrap with the matching OpenID well-known document into a
         * SamConfiguration. The bootstrap comes first, matching the pairs built in
         * SamConfigurationSource.
         */
        private object BootstrapCombiner : (Bootstrap, OpenIdWellKnownConfiguration) -> SamConfiguration {
            override fun invoke(bootstrap: Bootstrap, wellKnown: OpenIdWellKnownConfiguration): SamConfiguration {
                return SamConfiguration.create(bootstrap, wellKnown)
            }
        }

        /**
         * Compares payloads with equals and ignores serviceData.
         */
        private object ManifestEqualityChecker : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                return old.data == new.data
            }
        }

        /**
         * Identity upcast to ConfigurationModel.
         */
        private object DataIdentity : (SamConfiguration) -> ConfigurationModel {
            override fun invoke(data: SamConfiguration): ConfigurationModel = data
        }

        /**
         * Accepts a result when its payload is a CtsConfiguration.
         */
        private object DataFilter : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is CtsConfiguration
        }

        /**
         * Accepts a result when its payload is a SamConfiguration.
         */
        private object WellKnownFilter : Predicate<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is SamConfiguration
        }

        /**
         * Casts the payload to CtsConfiguration.
         */
        private object CastToNData : (ConfigurationModel) -> CtsConfiguration {
            override fun invoke(data: ConfigurationModel): CtsConfiguration {
                // Throws ClassCastException for any other payload.
                return data as CtsConfiguration
            }
        }

        /**
         * Casts the payload to SamConfiguration.
         */
        private object CastToBootstrapData : (ConfigurationModel) -> SamConfiguration {
            override fun invoke(data: ConfigurationModel): SamConfiguration {
                // Throws ClassCastException for any other payload.
                return data as SamConfiguration
            }
        }

        /**
         * Compares payloads with equals and ignores serviceData.
         */
        private object ResponseEqualityChecker : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                return old.data == new.data
            }
        }

        /**
         * Compares payloads with equals and ignores serviceData.
         */
        private object BootstrapDataComparator : BiPredicate<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun test(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                return old.data == new.data
            }
        }

        /**
         * SAM source used by fetchSamConfiguration. It needs two inputs in sequence: the
         * bootstrap, and then the well-known document fetched for that bootstrap.
         */
        private class SamConfigurationSource(private val manager: DcmManifestProvider,
                                             private val parameter: SystemMonitoringParameter) :
                () -> Observable<ServiceResult<ConfigurationModel>> {

            override fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
                // Each new bootstrap makes switchMap dispose any well-known fetch still running
                // for the previous one. A SamConfiguration is therefore always built from a
                // bootstrap and the document fetched for it.
                return fetchDcmBootstrap(manager, monitoringParams = parameter)
                        .switchMap { response ->
                            ObservableConnectionManager.retryWhenOffline(
                                    Observables.fromSuspend {
                                        // The fetch receives the bootstrap that triggered it. Its
                                        // result is paired with that bootstrap, bootstrap first,
                                        // for BootstrapCombiner.
                                        WellKnownFetch(manager, response,
                                                parameter
                                        ).fetch()
                                    },
                                    manager.connectionManager
                            ).map { response to it }
                        }
                        .mapPairs(BootstrapCombiner)
                        .reportAndSuppress(classID(), CodeIDs.GetSamConfiguration)
                        .withCache()
                        .mapItems(DataIdentity)
            }

        }

        /**
         * The single manager that all four caches register with through withManager. updateCache
         * forwards version changes to it by UpdateReason.
         */
        private val cacheManager = ObservableCacheManager<UpdateReason>()

        /**
         * Shared by the configuration, bootstrap and error-message caches as their first duration.
         */
        private val configurationTtl = 12.hours
        /**
         * Every cache here uses this as its second duration, the manifest cache included.
         */
        private val staleTtl = 24.hours
        /**
         * Used only by dcmManifestCache, so manifest entries use 5 minutes against 12 hours for
         * the others, with the same 24-hour second duration.
         */
        private val manifestTtl = 5.minutes // only use for manifest!!!

        // shared cache for all configuration objects
        private val configurationObjectsCache = ObservableCache<ServiceResult<ConfigurationModel>>(configurationTtl, staleTtl, instanceName = "ConfigurationObjects")
        /**
         * Bootstrap results, keyed by the simple parameter class name plus the JSON of the
         * parameters, so different parameters get separate entries.
         */
        private val dcmBootstrapCache = ObservableCache<ServiceResult<Bootstrap>>(configurationTtl, staleTtl, instanceName = "DcmBootstrap")
        /**
         * Error-message results, keyed by the serialized parameters, so each language gets its own
         * entry.
         */
        private val dcmErrorMessagesCache = ObservableCache<ServiceResult<DcmErrorMessagesResponse>>(configurationTtl, staleTtl, instanceName = "DcmErrorMessages")
        /**
         * Manifest results, keyed in manifestLoader by parameter class name and JSON. This is the
         * only cache created with manifestTtl.
         */
        private val dcmManifestCache = ObservableCache<ServiceResult<DcmManifestResponse>>(manifestTtl, staleTtl, instanceName = "DcmManifest")

        /**
         * Pattern shared by the configuration fetch functions below. The cache key is the fully
         * qualified payload class name, which stays the same whatever provider or monitoring
         * parameter is passed, under UpdateReason.Configuration. The source is built inside the
         * lambda and wrapped with applyConfigRetry.
         */
        fun fetchSatisfactionOverlayConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<SatisfactionOverlayData>> {
            // The source and its retry are created inside the lambda passed to withManager, not
            // eagerly in this function.
            val observable = configurationObjectsCache.withManager(SatisfactionOverlayData::class.java.name, cacheManager, UpdateReason.Configuration) {
                SatisfactionOverlaySource(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is SatisfactionOverlayData }
            // The filter before this step drops any payload of another type, so the cast here
            // cannot fail on items that reach it.
            return observable.mapItems { it as SatisfactionOverlayData }
        }

        /**
         * Same pattern as the satisfaction-overlay fetch, keyed by SoftwareTestData, with the
         * source reading from the bootstrap.
         */
        fun fetchSoftwareTestConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<SoftwareTestData>> {
            val observable = configurationObjectsCache.withManager(SoftwareTestData::class.java.name, cacheManager, UpdateReason.Configuration) {
                SoftwareTestConfigurationSupplier(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is SoftwareTestData }
            // Safe cast after the type filter.
            return observable.mapItems { it as SoftwareTestData }
        }

        /**
         * Same pattern, keyed by ReportingTealiumConfiguration. The source itself debounces
         * manifests by 500 ms.
         */
        fun fetchTealiumConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ReportingTealiumConfiguration>> {
            val observable = configurationObjectsCache.withManager(ReportingTealiumConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                tealiumConfigurationStream(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is ReportingTealiumConfiguration }
            return observable.mapItems { it as ReportingTealiumConfiguration }
        }

        /**
         * Same pattern, keyed by VodBaseConfiguration. Items come from the bootstrap, and
         * producing them also updates the VoDResourceBaseParams defaults.
         */
        fun fetchVodBaseConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<VodBaseConfiguration>> {
            val observable = configurationObjectsCache.withManager(VodBaseConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                BaseConfigFlowSupplier(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is VodBaseConfiguration }
            return observable.mapItems { it as VodBaseConfiguration }
        }

        /**
         * Same pattern, keyed by VodConfiguration. Its source subscribes to
         * fetchVodBaseConfiguration, so it also reads that cache entry.
         */
        fun fetchVodConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<VodConfiguration>> {
            val observable = configurationObjectsCache.withManager(VodConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                VodConfigFlowSupplier(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is VodConfiguration }
            return observable.mapItems { it as VodConfiguration }
        }

        /**
         * Same pattern, keyed by ReportingYouboraConfiguration, with a debounced manifest source.
         */
        fun fetchYouboraConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ReportingYouboraConfiguration>> {
            val observable = configurationObjectsCache.withManager(ReportingYouboraConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                YouboraConfigSource(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is ReportingYouboraConfiguration }
            return observable.mapItems { it as ReportingYouboraConfiguration }
        }

        /**
         * Same pattern, keyed by AlaConfiguration.
         */
        fun fetchAlaConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<AlaConfiguration>> {
            val observable = configurationObjectsCache.withManager(AlaConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                AlaConfigSource(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is AlaConfiguration }
            return observable.mapItems { it as AlaConfiguration }
        }

        /**
         * Same pattern, keyed by CMPConfiguration, with CmpConfigurationFetch as the source.
         */
        fun fetchCmpConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<CMPConfiguration>> {
            val observable = configurationObjectsCache.withManager(CMPConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                CmpConfigurationFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is CMPConfiguration }
            return observable.mapItems { it as CMPConfiguration }
        }

        /**
         * Same pattern, keyed by CdnConfiguration, with CdnConfigurationFetch as the source.
         */
        fun fetchCdnConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<CdnConfiguration>> {
            val observable = configurationObjectsCache.withManager(CdnConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                CdnConfigurationFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is CdnConfiguration }
            return observable.mapItems { it as CdnConfiguration }
        }

        /**
         * Same pattern, keyed by CltConfiguration, with CltConfigurationFetch as the source.
         */
        fun fetchCltConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<CltConfiguration>> {
            val observable = configurationObjectsCache.withManager(CltConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                CltConfigurationFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is CltConfiguration }
            return observable.mapItems { it as CltConfiguration }
        }

        /**
         * Same pattern, keyed by CtsBaseConfiguration, with CtsBaseFetch as the source.
         */
        fun fetchCtsBaseConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<CtsBaseConfiguration>> {
            val observable = configurationObjectsCache.withManager(CtsBaseConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                CtsBaseFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is CtsBaseConfiguration }
            return observable.mapItems { it as CtsBaseConfiguration }
        }

        /**
         * Same pattern, keyed by CtsConfiguration, with CtsFetch as the source.
         */
        fun fetchCtsConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<CtsConfiguration>> {
            val observable = configurationObjectsCache.withManager(CtsConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                CtsFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is CtsConfiguration }
            return observable.mapItems { it as CtsConfiguration }
        }

        /**
         * The default params are read from context.manifestConfig on each call. The stream is
         * stored in dcmBootstrapCache under UpdateReason.DcmBootstrap and uses applyDcmRetry, not
         * applyConfigRetry.
         */
        fun fetchDcmBootstrap(context: DcmManifestProvider, params: GetDcmBootstrapParams = context.manifestConfig, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<Bootstrap>> {
            // The key is "GetDcmBootstrapParams_" followed by the JSON form of params, so two
            // calls with equal parameters share one cache entry.
            val key = GetDcmBootstrapParams::class.simpleName + "_" + appJson.encodeToString(params)
            // Unlike the configuration fetches, there is no type filter or cast, because this
            // cache holds only bootstrap results.
            return dcmBootstrapCache.withManager(key, cacheManager, UpdateReason.DcmBootstrap) {
                DcmBootstrapProvider(context, params, monitoringParams)().applyDcmRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
        }

        /**
         * The error-message parameters must be given; there is no default. The key combines the
         * class simple name with the JSON form, so different languages map to different entries.
         */
        fun fetchDcmErrorMessages(context: DcmManifestProvider, params: GetDcmErrorMessagesParams, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<DcmErrorMessagesResponse>> {
            val key = GetDcmErrorMessagesParams::class.simpleName + "_" + appJson.encodeToString(params)
            return dcmErrorMessagesCache.withManager(key, cacheManager, UpdateReason.DcmErrorMessages) {
                ErrorMessagesObservableSupplier(context, params, monitoringParams)().applyDcmRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
        }

        /**
         * The default params are read from context.dcmManifestParams once per call and reused for
         * every user-data emission afterwards.
         */
        fun fetchDcmManifest(context: DcmManifestProvider, params: GetDcmManifestParams = context.dcmManifestParams, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<DcmManifestResponse>> {
            // Every emission of dcmUserDataObservable restarts the manifest load. Its value is
            // replaced by the fixed params, and switchMap disposes the previous load.
            val observable = context.dcmUserDataObservable
                    .map { params }
                    .switchMap { manifestParams ->
                        val key = GetDcmManifestParams::class.simpleName + "_" + appJson.encodeToString(manifestParams)
                        // manifestLoader is rebuilt on every emission. It looks the stream up in
                        // dcmManifestCache under UpdateReason.DcmManifest, and applyDcmRetry wraps
                        // the result.
                        manifestLoader(context, monitoringParams).apply(manifestParams).applyDcmRetry()
                    }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
            // Every emission that survives distinctUntilChanged is logged under "cacheManifest"
            // with its payload's string form.
            return observable.logOnEvents(TAG, "cacheManifest") { it.data.toString() }
        }

        /**
         * Same pattern as the other configuration fetches, keyed by ExoPlayerProfiles.
         */
        fun fetchExoPlayerConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ExoPlayerProfiles>> {
            val observable = configurationObjectsCache.withManager(ExoPlayerProfiles::class.java.name, cacheManager, UpdateReason.Configuration) {
                exoPlayerConfigurationStream(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is ExoPlayerProfiles }
            return observable.mapItems { it as ExoPlayerProfiles }
        }

        /**
         * Same pattern, keyed by FeatureToggles.
         */
        fun fetchFeatureToggles(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<FeatureToggles>> {
            val observable = configurationObjectsCache.withManager(FeatureToggles::class.java.name, cacheManager, UpdateReason.Configuration) {
                featureTogglesStream(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is FeatureToggles }
            return observable.mapItems { it as FeatureToggles }
        }

        /**
         * Same pattern, keyed by GoogleAssistantConfiguration.
         */
        fun fetchGoogleAssistantConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<GoogleAssistantConfiguration>> {
            val observable = configurationObjectsCache.withManager(GoogleAssistantConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                GoogleAssistantConfigFlowSupplier(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is GoogleAssistantConfiguration }
            return observable.mapItems { it as GoogleAssistantConfiguration }
        }

        /**
         * Same pattern, keyed by KekConfiguration.
         */
        fun fetchKekConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<KekConfiguration>> {
            val observable = configurationObjectsCache.withManager(KekConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                KekConfigFlowSupplier(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is KekConfiguration }
            return observable.mapItems { it as KekConfiguration }
        }

        /**
         * Same pattern, keyed by LicenseCachingConfiguration.
         */
        fun fetchLicenseCachingConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LicenseCachingConfiguration>> {
            val observable = configurationObjectsCache.withManager(LicenseCachingConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                LicenseCachingSource(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is LicenseCachingConfiguration }
            return observable.mapItems { it as LicenseCachingConfiguration }
        }

        /**
         * Same pattern, keyed by GalveNiaConfiguration. Its source already applies retryWithTimer
         * to the bootstrap.
         */
        fun fetchGalveNiaConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<GalveNiaConfiguration>> {
            val observable = configurationObjectsCache.withManager(GalveNiaConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                GalveNiaConfigSource(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is GalveNiaConfiguration }
            return observable.mapItems { it as GalveNiaConfiguration }
        }

        /**
         * Same pattern, keyed by MigrationConfiguration, with MigrationConfigurationFetch as the
         * source.
         */
        fun fetchMigrationConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MigrationConfiguration>> {
            val observable = configurationObjectsCache.withManager(MigrationConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                MigrationConfigurationFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is MigrationConfiguration }
            return observable.mapItems { it as MigrationConfiguration }
        }

        /**
         * Same pattern, keyed by NetflixConfiguration, with NetflixConfigurationFetch as the
         * source.
         */
        fun fetchNetflixConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<NetflixConfiguration>> {
            val observable = configurationObjectsCache.withManager(NetflixConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                NetflixConfigurationFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is NetflixConfiguration }
            return observable.mapItems { it as NetflixConfiguration }
        }

        /**
         * Same pattern, keyed by PadiConfiguration, with PadiConfigFetch as the source.
         */
        fun fetchPadiConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<PadiConfiguration>> {
            val observable = configurationObjectsCache.withManager(PadiConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                PadiConfigFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is PadiConfiguration }
            return observable.mapItems { it as PadiConfiguration }
        }

        /**
         * Same pattern, keyed by ParentalControlConfiguration, with PconFetch as the source.
         */
        fun fetchParentalControlConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ParentalControlConfiguration>> {
            val observable = configurationObjectsCache.withManager(ParentalControlConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                PconFetch(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is ParentalControlConfiguration }
            return observable.mapItems { it as ParentalControlConfiguration }
        }

        /**
         * Same pattern, keyed by SamConfiguration. Its source chains the bootstrap and the
         * well-known fetch.
         */
        fun fetchSamConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<SamConfiguration>> {
            val observable = configurationObjectsCache.withManager(SamConfiguration::class.java.name, cacheManager, UpdateReason.Configuration) {
                SamConfigurationSource(context, monitoringParams)().applyConfigRetry()
            }
                    .distinctUntilChanged { previous, current -> previous.data == current.data }
                    .filter { it.data is SamConfiguration }
            return observable.mapItems { it as SamConfiguration }
        }

        // wraps the data into a result that stays valid for 15 minutes
        private fun <T> wrapWithExpiry(data: T): ServiceResult<T> {
            // The expiry is counted from the wall clock at call time: now plus 900,000 ms. Stored
            // values emitted in the merges above therefore expire 15 minutes after they are
            // emitted, not after they were stored.
            return ServiceResult(data, MetaInfoServiceData(expires = Date(Date().time + TimeUnit.SECONDS.toMillis(900L))))
        }

        /**
         * Limited to ConfigurationModel results, and tagged " retryConfig" so its retries can be
         * told apart in logs from the " retryDcm" ones.
         */
        private fun <T : ConfigurationModel> Observable<ServiceResult<T>>.applyConfigRetry(): Observable<ServiceResult<T>> {
            return retryWithTimer(this@ConfigurationFetchers.TAG + " retryConfig")
        }

        /**
         * Applies to the bootstrap, error-message and manifest streams of any item type, tagged "
         * retryDcm".
         */
        private fun <T : Any> Observable<T>.applyDcmRetry(): Observable<T> {
            return retryWithTimer(this@ConfigurationFetchers.TAG + " retryDcm")
        }

        /**
         * Public trigger that forwards a version change for one UpdateReason to the shared cache
         * manager.
         */
        fun updateCache(reason: UpdateReason, version: MetaInfoVersion) {
            val tag = TAG
            val writer = Logger.sink
            // The message is built and written only when a sink is set and Logger.level is DEBUG
            // or lower in Level's ordering. Otherwise no string is formatted.
            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                writer(tag, "updateCache triggered. reason: $reason, version: $version", null, null, null)
            }
            // Runs whether or not the log line was written. The version applies to every cache
            // entry registered under this reason.
            cacheManager.updateVersion(reason, version)
        }

        /** [updateCache] under the name the data-source page's reload loop calls. */
        fun update(reason: UpdateReason, version: MetaInfoVersion) = updateCache(reason, version)

    }
}
