package de.meldalio.tv.configuration.backend

import Gc.g_2
import app.codeid.CodeIDBase
import app.config3.AlaConfiguration
import app.config3.CMPConfiguration
import app.config3.CdnConfiguration
import app.config3.CltConfiguration
import app.config3.ConfigurationModel
import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration
import app.config3.ExoPlayerProfiles
import app.config3.GoogleAssistantConfiguration
import app.config3.KekConfiguration
import app.config3.LicenseCachingConfiguration
import app.config3.GalveNiaConfiguration
import app.config3.MigrationConfiguration
import app.config3.NetflixConfiguration
import app.config3.PadiConfiguration
import app.config3.ParentalControlConfiguration
import app.config3.ReportingTealiumConfiguration
import app.config3.ReportingYouboraConfiguration
import app.config3.SamConfiguration
import app.config3.SatisfactionOverlayData
import app.config3.VodBaseConfiguration
import app.config3.VodConfiguration
import app.config3.cacheKey
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import app.rx.extensions.retryConfigWithTimer
import app.rx.extensions.retryWithTimer
import configuration.dcm.DcmErrorMessagesResponse
import configuration.dcm.GetDcmBootstrapParams
import configuration.dcm.GetDcmErrorMessagesParams
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.withManager
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import de.meldalio.tv.configuration.model.dcm.cacheKey
import de.meldalio.util.log.Logger
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.encodeToString
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceData
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import serialization.appJson
import java.util.Date
import java.util.concurrent.TimeUnit

class ServiceClientCacheConfiguration {

    /**
     * All caches and the manager live in this companion object, so every caller in the process
     * shares the same entries no matter which context it passes in.
     */
    companion object ConfigurationFetchers {

        /**
         * One manager serves all four caches. Each cache registers with it under an UpdateReason,
         * and updateCache hands that reason and a version to this manager.
         */
        private val cacheManager = ObservableCacheManager<UpdateReason>()

        /**
         * Fresh lifetime for the configuration, bootstrap and error-message caches. After it comes
         * a stale window of staleTtl, 24 hours in total, rather than 12.
         */
        private val configurationTtl = 12.hours
        private val staleTtl = 24.hours
        private val manifestTtl = 5.minutes // only use for manifest!!!

        // shared cache for all configuration objects
        private val configurationObjectsCache = ObservableCache<ServiceResult<ConfigurationModel>>(configurationTtl, staleTtl, label = "ConfigurationObjects")
        /**
         * Bootstrap, error messages and manifest each get a cache typed to their own response.
         * Their fetchers therefore skip the type check and cast that the shared configuration
         * cache needs.
         */
        private val dcmBootstrapCache = ObservableCache<ServiceResult<Bootstrap>>(configurationTtl, staleTtl, label = "DcmBootstrap")
        private val dcmErrorMessagesCache = ObservableCache<ServiceResult<DcmErrorMessagesResponse>>(configurationTtl, staleTtl, label = "DcmErrorMessages")
        /**
         * Only the manifest cache uses the 5-minute lifetime. It keeps the same 24-hour stale
         * window as the others.
         */
        private val dcmManifestCache = ObservableCache<ServiceResult<DcmManifestResponse>>(manifestTtl, staleTtl, label = "DcmManifest")

        /**
         * Each configuration type is stored in the one shared cache under its own cacheKey(). Two
         * types that returned the same key would overwrite each other's entry. The compare lambda
         * looks only at data, so a result whose ServiceData changed but whose data did not counts
         * as equal. The type-check lambda makes sure the entry is the requested type, and the cast
         * in mapItems depends on that check. Every other configuration fetcher below follows this
         * same pattern.
         */
        fun fetchSatisfactionOverlayConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<SatisfactionOverlayData>> {
            val observable = configurationObjectsCache.withManager(SatisfactionOverlayData.cacheKey(), cacheManager, UpdateReason.Configuration) {
                SatisfactionOverlaySource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is SatisfactionOverlayData }
            return observable.mapItems { it as SatisfactionOverlayData }
        }

        fun fetchSoftwareTestConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<SoftwareTestData>> {
            val observable = configurationObjectsCache.withManager(SoftwareTestData.cacheKey(), cacheManager, UpdateReason.Configuration) {
                SoftwareTestConfigurationSupplier(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is SoftwareTestData }
            return observable.mapItems { it as SoftwareTestData }
        }

        fun fetchTealiumConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<ReportingTealiumConfiguration>> {
            val observable = configurationObjectsCache.withManager(ReportingTealiumConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                TealiumConfigStream(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is ReportingTealiumConfiguration }
            return observable.mapItems { it as ReportingTealiumConfiguration }
        }

        fun fetchVodBaseConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<VodBaseConfiguration>> {
            val observable = configurationObjectsCache.withManager(VodBaseConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                BaseConfigFlowSupplier(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is VodBaseConfiguration }
            return observable.mapItems { it as VodBaseConfiguration }
        }

        fun fetchVodConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<VodConfiguration>> {
            val observable = configurationObjectsCache.withManager(VodConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                VodConfigFlowSupplier(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is VodConfiguration }
            return observable.mapItems { it as VodConfiguration }
        }

        fun fetchYouboraConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<ReportingYouboraConfiguration>> {
            val observable = configurationObjectsCache.withManager(ReportingYouboraConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                YouboraConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is ReportingYouboraConfiguration }
            return observable.mapItems { it as ReportingYouboraConfiguration }
        }

        fun fetchAlaConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<AlaConfiguration>> {
            val observable = configurationObjectsCache.withManager(AlaConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                AlaConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is AlaConfiguration }
            return observable.mapItems { it as AlaConfiguration }
        }

        fun fetchCmpConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<CMPConfiguration>> {
            val observable = configurationObjectsCache.withManager(CMPConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                CmpConfigurationFetch(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is CMPConfiguration }
            return observable.mapItems { it as CMPConfiguration }
        }

        fun fetchCdnConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<CdnConfiguration>> {
            val observable = configurationObjectsCache.withManager(CdnConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                CdnConfigurationFetch(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is CdnConfiguration }
            return observable.mapItems { it as CdnConfiguration }
        }

        fun fetchCltConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<CltConfiguration>> {
            val observable = configurationObjectsCache.withManager(CltConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                CltConfigurationFetch(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is CltConfiguration }
            return observable.mapItems { it as CltConfiguration }
        }

        fun fetchCtsBaseConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<CtsBaseConfiguration>> {
            val observable = configurationObjectsCache.withManager(CtsBaseConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                CtsBaseConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is CtsBaseConfiguration }
            return observable.mapItems { it as CtsBaseConfiguration }
        }

        fun fetchCtsConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<CtsConfiguration>> {
            val observable = configurationObjectsCache.withManager(CtsConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                CtsConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is CtsConfiguration }
            return observable.mapItems { it as CtsConfiguration }
        }

        /**
         * params defaults to context.bootstrapParams. The cache key is built from params, so
         * callers that pass different params get separate entries.
         */
        fun fetchDcmBootstrap(context: DcmManifestProvider, params: GetDcmBootstrapParams = context.bootstrapParams, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<Bootstrap>> {
            // The key is the params class name, an underscore, then params encoded as JSON. Two
            // params objects that encode to the same JSON share one cache entry. Any field change
            // that alters the JSON creates a new entry.
            val key = GetDcmBootstrapParams::class.simpleName + "_" + appJson.encodeToString(params)
            return dcmBootstrapCache.withManager(key, cacheManager, UpdateReason.DcmBootstrap) {
                DcmBootstrapProvider(context, params, monitoringParams).applyDcmRetry()
            }
                    .N { previous, current -> previous.data == current.data }
        }

        /**
         * Unlike bootstrap and manifest, there is no default here. The caller must supply the
         * params, and the key is derived from them in the same way.
         */
        fun fetchDcmErrorMessages(context: DcmManifestProvider, params: GetDcmErrorMessagesParams, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<DcmErrorMessagesResponse>> {
            val key = GetDcmErrorMessagesParams::class.simpleName + "_" + appJson.encodeToString(params)
            return dcmErrorMessagesCache.withManager(key, cacheManager, UpdateReason.DcmErrorMessages) {
                ErrorMessagesObservableSupplier(context, params, monitoringParams).applyDcmRetry()
            }
                    .N { previous, current -> previous.data == current.data }
        }

        /**
         * params defaults to context.manifestParams and is fixed when this method is called.
         */
        fun fetchDcmManifest(context: DcmManifestProvider, params: GetDcmManifestParams = context.manifestParams, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<DcmManifestResponse>> {
            // The first lambda ignores the emitted user data and returns the params captured at
            // call time. As a result, every emission of userDataObservable builds the same cache
            // key.
            val observable = context.userDataObservable
                    .o0 { params }
                    .c1 { manifestParams ->
                        val key = GetDcmManifestParams::class.simpleName + "_" + appJson.encodeToString(manifestParams)
                        // The manifest entry is registered under UpdateReason.DcmManifest. An
                        // updateCache call for Configuration is not the reason this entry was
                        // registered with.
                        dcmManifestCache.withManager(key, cacheManager, UpdateReason.DcmManifest) {
                            ManifestCacheLoader(context, manifestParams, monitoringParams).applyDcmRetry()
                        }
                    }
                    .N { previous, current -> previous.data == current.data }
            // Logs each item's data under the label "cacheManifest". The data's toString() is
            // built for every item that passes through.
            return observable.logOnEvents(tag(), "cacheManifest") { it.data.toString() }
        }

        fun fetchExoPlayerConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<ExoPlayerProfiles>> {
            val observable = configurationObjectsCache.withManager(ExoPlayerProfiles.cacheKey(), cacheManager, UpdateReason.Configuration) {
                ExoPlayerConfigStream(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is ExoPlayerProfiles }
            return observable.mapItems { it as ExoPlayerProfiles }
        }

        fun fetchFeatureToggles(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<FeatureToggles>> {
            val observable = configurationObjectsCache.withManager(FeatureToggles.cacheKey(), cacheManager, UpdateReason.Configuration) {
                FeatureTogglesStream(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is FeatureToggles }
            return observable.mapItems { it as FeatureToggles }
        }

        fun fetchGoogleAssistantConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<GoogleAssistantConfiguration>> {
            val observable = configurationObjectsCache.withManager(GoogleAssistantConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                GoogleAssistantConfigFlowSupplier(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is GoogleAssistantConfiguration }
            return observable.mapItems { it as GoogleAssistantConfiguration }
        }

        fun fetchKekConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<KekConfiguration>> {
            val observable = configurationObjectsCache.withManager(KekConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                KekConfigFlowSupplier(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is KekConfiguration }
            return observable.mapItems { it as KekConfiguration }
        }

        fun fetchLicenseCachingConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<LicenseCachingConfiguration>> {
            val observable = configurationObjectsCache.withManager(LicenseCachingConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                LicenseCachingSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is LicenseCachingConfiguration }
            return observable.mapItems { it as LicenseCachingConfiguration }
        }

        fun fetchGalveNiaConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<GalveNiaConfiguration>> {
            val observable = configurationObjectsCache.withManager(GalveNiaConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                GalveNiaConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is GalveNiaConfiguration }
            return observable.mapItems { it as GalveNiaConfiguration }
        }

        fun fetchMigrationConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<MigrationConfiguration>> {
            val observable = configurationObjectsCache.withManager(MigrationConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                MigrationConfigurationFetch(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is MigrationConfiguration }
            return observable.mapItems { it as MigrationConfiguration }
        }

        fun fetchNetflixConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<NetflixConfiguration>> {
            val observable = configurationObjectsCache.withManager(NetflixConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                NetflixConfigurationFetch(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is NetflixConfiguration }
            return observable.mapItems { it as NetflixConfiguration }
        }

        fun fetchPadiConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<PadiConfiguration>> {
            val observable = configurationObjectsCache.withManager(PadiConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                PadiConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is PadiConfiguration }
            return observable.mapItems { it as PadiConfiguration }
        }

        fun fetchParentalControlConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<ParentalControlConfiguration>> {
            val observable = configurationObjectsCache.withManager(ParentalControlConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                ParentalControlConfigSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is ParentalControlConfiguration }
            return observable.mapItems { it as ParentalControlConfiguration }
        }

        fun fetchSamConfiguration(context: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<SamConfiguration>> {
            val observable = configurationObjectsCache.withManager(SamConfiguration.cacheKey(), cacheManager, UpdateReason.Configuration) {
                // This fetcher's supplier is BootstrapSource. Its result still goes into the
                // shared configuration cache, under the SamConfiguration key with reason
                // Configuration, not into dcmBootstrapCache.
                BootstrapSource(context, monitoringParams).applyConfigRetry()
            }
                    .N { previous, current -> previous.data == current.data }
                    .b0 { it.data is SamConfiguration }
            return observable.mapItems { it as SamConfiguration }
        }

        // wraps the data into a result that stays valid for 15 minutes
        private fun <T> wrapWithExpiry(data: T): ServiceResult<T> {
            return ServiceResult(data, ServiceData(validUntil = Date(Date().time + TimeUnit.SECONDS.toMillis(900L))))
        }

        /**
         * Only streams whose data is a ConfigurationModel can use this retry. The bootstrap,
         * error-message and manifest streams use applyDcmRetry instead.
         */
        private fun <T : ConfigurationModel> g_2<ServiceResult<T>>.applyConfigRetry(): g_2<ServiceResult<T>> {
            // The qualified receiver takes the tag from the ConfigurationFetchers object. A plain
            // tag() inside this extension would be resolved against the stream it extends.
            return retryConfigWithTimer(this@ConfigurationFetchers.tag() + " retryConfig")
        }

        /**
         * Generic over any element type, so the DCM response streams can use it even though they
         * are not ConfigurationModel.
         */
        private fun <T> g_2<T>.applyDcmRetry(): g_2<T> {
            // Same qualified receiver as in applyConfigRetry, so retry logs carry the fetchers'
            // tag.
            return retryWithTimer(this@ConfigurationFetchers.tag() + " retryDcm") { false }
        }

        /**
         * Forwards the reason and version to the shared manager, which is shared by every cache in
         * this object.
         */
        fun updateCache(reason: UpdateReason, version: MetaInfoVersion) {
            val tag = tag()
            // Logger.writer is read once into a local so that the null check and the call below
            // use the same value.
            val writer = Logger.writer
            // The message is only built when a writer exists and the level allows DEBUG. Otherwise
            // the string interpolation is skipped entirely.
            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                writer.log(tag, "updateCache triggered. reason: $reason, version: $version", null, null, null)
            }
            // This runs whether or not logging is enabled.
            cacheManager.updateVersion(reason, version)
        }

    }

    /**
     * The reason each cache registers with. Configuration covers every entry in the shared
     * configuration cache. The other three each cover one DCM cache.
     */
    enum class UpdateReason {
        Configuration,
        DcmBootstrap,
        DcmErrorMessages,
        DcmManifest
    }

    /**
     * Ids are set explicitly rather than taken from the ordinal. Reordering or inserting entries
     * therefore leaves existing ids unchanged.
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

        /**
         * The numbering jumps here from 25 to 32. No entry uses 26 to 31.
         */
        GetAmazonIAPConfig(32, "getAmazonIAPConfig"),
        GetGalveNiaConfiguration(33, "getGalveNiaConfiguration"),
        GetLicenseCachingConfiguration(34, "getLicenseCachingConfiguration")

    }
}
