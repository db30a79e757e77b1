package de.meldalio.tv.configuration.backend

import Gc.g_2
import Jc.c_2
import Jc.m_2
import meta.info.cache.ServiceResult
import cache.cached
import cache.mapItems
import app.config3.AlaConfiguration
import app.config3.CMPConfiguration
import app.config3.ConfigurationModel
import app.config3.KekConfiguration
import app.config3.LicenseCachingConfiguration
import app.config3.GalveNiaConfiguration
import app.config3.ReportingYouboraConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.common.ConfigurationTooManyRequestsError
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.rxjava.withAlternate
import de.meldalio.systemmonitoring.withMonitoring
import dcm.DcmManifestProvider
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes

class ServiceClientCacheConfiguration {

    // ids under which the configuration requests are monitored
    enum class CodeIDs {
        GetYouboraConfiguration,
        GetAlaConfiguration,
        GetGalveNiaConfiguration,
        GetLicenseCachingConfiguration
    }

    companion object {

        private val monitoringClass: Class<*> = ServiceClientCacheConfiguration::class.java

        /**
         * Each source applies this to the already monitored stream, so monitoring sits inside the
         * cache wrapper.
         */
        private fun <T> withCache(source: g_2<ServiceResult<T>>): g_2<ServiceResult<T>> = source.cached()

        /**
         * Chooses the delay before the next retry: a 429-style error waits as long as the backend
         * asks, and any other error keeps the timer that withBackoff supplied.
         */
        private object TooManyRequestsRetryHandler : (Throwable, g_2<Long>) -> g_2<Long> {

            override fun invoke(tr: Throwable, timer: g_2<Long>): g_2<Long> {
                return when (tr) {
                    is ConfigurationTooManyRequestsError -> {
                        // wait as long as the backend asks for, or 7.5 minutes if it gives no value,
                        // and pass it in seconds to the timer function
                        val retryAfter = tr.retryAfter ?: 7.5.minutes
                        // inWholeSeconds truncates, so a retryAfter of 1.9 s waits 1 s, and the
                        // 7.5-minute fallback waits 450 s.
                        g_2.m1(retryAfter.inWholeSeconds, TimeUnit.SECONDS)
                    }
                    else -> timer
                }
            }
        }

        /**
         * Only this fetch passes TooManyRequestsRetryHandler, so only manifest-based sources
         * honour the backend's retryAfter.
         */
        fun fetchManifest(manifestProvider: DcmManifestProvider, parameter: SystemMonitoringParameter): g_2<ServiceResult<DcmManifestResponse>> =
            manifestProvider.manifest(parameter).withBackoff(onErrorBlock = TooManyRequestsRetryHandler)

        /**
         * withBackoff gets no handler here, so a too-many-requests error on this request uses
         * withBackoff's default delay, not retryAfter.
         */
        fun fetchManifestForGalveNia(manifestProvider: DcmManifestProvider, parameter: SystemMonitoringParameter): g_2<ServiceResult<Bootstrap>> =
            manifestProvider.manifestForGalveNia(parameter).withBackoff()

        /**
         * Each filter pairs with the ConfigCast of the same letter. A null value fails the is
         * check, so it is filtered out.
         */
        object ConfigTypeFilterA : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.value is KekConfiguration
        }

        object ConfigTypeFilterB : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.value is ReportingYouboraConfiguration
        }

        object ConfigTypeFilterC : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.value is LicenseCachingConfiguration
        }

        object ConfigTypeFilterD : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.value is AlaConfiguration
        }

        object ConfigTypeFilterE : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>): Boolean = it.value is GalveNiaConfiguration
        }

        /**
         * The cast throws ClassCastException for any other model type, so apply it only after the
         * matching ConfigTypeFilter.
         */
        object ConfigCastA : (ConfigurationModel) -> KekConfiguration {
            override fun invoke(data: ConfigurationModel): KekConfiguration = data as KekConfiguration
        }

        object ConfigCastB : (ConfigurationModel) -> ReportingYouboraConfiguration {
            override fun invoke(data: ConfigurationModel): ReportingYouboraConfiguration = data as ReportingYouboraConfiguration
        }

        object ConfigCastC : (ConfigurationModel) -> LicenseCachingConfiguration {
            override fun invoke(data: ConfigurationModel): LicenseCachingConfiguration = data as LicenseCachingConfiguration
        }

        object ConfigCastD : (ConfigurationModel) -> AlaConfiguration {
            override fun invoke(data: ConfigurationModel): AlaConfiguration = data as AlaConfiguration
        }

        object ConfigCastE : (ConfigurationModel) -> GalveNiaConfiguration {
            override fun invoke(data: ConfigurationModel): GalveNiaConfiguration = data as GalveNiaConfiguration
        }

        /**
         * Every call to invoke builds a new chain with its own cached wrapper. Callers that want
         * one shared cache must keep the returned stream rather than invoking again.
         */
        class YouboraConfigSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter)
            : () -> g_2<ServiceResult<ConfigurationModel>> {

            private object ManifestToYMapper : (DcmManifestResponse) -> ReportingYouboraConfiguration {
                override fun invoke(manifest: DcmManifestResponse): ReportingYouboraConfiguration = ReportingYouboraConfiguration.fromManifest(manifest)
            }

            /**
             * Widens to ConfigurationModel after caching, so the cached stream keeps the specific
             * type and all sources share one return type.
             */
            private object YIdentityMapper : (ReportingYouboraConfiguration) -> ConfigurationModel {
                override fun invoke(data: ReportingYouboraConfiguration): ConfigurationModel = data
            }

            override fun invoke(): g_2<ServiceResult<ConfigurationModel>> {
                // Unlike the other sources, this one chains withAlternate on the connection
                // manager and a 500 ms step before monitoring.
                val nocache: g_2<ServiceResult<ReportingYouboraConfiguration>> = fetchManifest(manifestProvider, parameter)
                    .mapItems(ManifestToYMapper)
                    .withAlternate(manifestProvider.connectionManager)
                    .C(500L, TimeUnit.MILLISECONDS)
                return withCache(
                    nocache.withMonitoring(monitoringClass, CodeIDs.GetYouboraConfiguration)
                ).mapItems(YIdentityMapper)
            }
        }

        // results count as unchanged while their values are equal
        class ConfigEntryComparatorA {
            /**
             * Only value is compared, so results that differ only in other ServiceResult fields
             * count as unchanged. Two null values are equal. The comparators B to E use the same
             * rule.
             */
            companion object : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.value == new.value
                }
            }
        }

        class ConfigEntryComparatorB {
            companion object : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.value == new.value
                }
            }
        }

        class ConfigEntryComparatorC {
            companion object : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.value == new.value
                }
            }
        }

        class ConfigEntryComparatorD {
            companion object : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.value == new.value
                }
            }
        }

        class ConfigEntryComparatorE {
            companion object : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
                override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                    return old.value == new.value
                }
            }
        }

        class LicenseCachingSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter)
            : () -> g_2<ServiceResult<ConfigurationModel>> {

            private object ManifestToDcmMapper : (DcmManifestResponse) -> LicenseCachingConfiguration {
                override fun invoke(manifest: DcmManifestResponse): LicenseCachingConfiguration = LicenseCachingConfiguration.fromManifest(manifest)
            }

            private object ConfigUnwrapperA : (LicenseCachingConfiguration) -> ConfigurationModel {
                override fun invoke(data: LicenseCachingConfiguration): ConfigurationModel = data
            }

            override fun invoke(): g_2<ServiceResult<ConfigurationModel>> {
                val nocache: g_2<ServiceResult<LicenseCachingConfiguration>> = fetchManifest(manifestProvider, parameter)
                    .mapItems(ManifestToDcmMapper)
                return withCache(
                    nocache.withMonitoring(monitoringClass, CodeIDs.GetLicenseCachingConfiguration)
                ).mapItems(ConfigUnwrapperA)
            }
        }

        class AlaConfigSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) :
            () -> g_2<ServiceResult<ConfigurationModel>> {

            private object ManifestToConfigMapper : (DcmManifestResponse) -> AlaConfiguration {
                /**
                 * This reads the x2ala field directly instead of building the model through a
                 * fromManifest factory as the other manifest mappers do.
                 */
                override fun invoke(manifest: DcmManifestResponse): AlaConfiguration = manifest.x2ala
            }

            private object ConfigUnwrapperB : (AlaConfiguration) -> ConfigurationModel {
                override fun invoke(data: AlaConfiguration): ConfigurationModel = data
            }

            override fun invoke(): g_2<ServiceResult<ConfigurationModel>> {
                val nocache: g_2<ServiceResult<AlaConfiguration>> = fetchManifest(manifestProvider, parameter)
                    .mapItems(ManifestToConfigMapper)
                return withCache(
                    nocache.withMonitoring(monitoringClass, CodeIDs.GetAlaConfiguration)
                ).mapItems(ConfigUnwrapperB)
            }
        }

        class GalveNiaConfigSource(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) :
            () -> g_2<ServiceResult<ConfigurationModel>> {

            /**
             * This source reads the Bootstrap from the line-auth request, not the shared manifest,
             * and its fetch gets no retryAfter handling.
             */
            override fun invoke(): g_2<ServiceResult<ConfigurationModel>> {
                val nocache: g_2<ServiceResult<GalveNiaConfiguration>> = fetchManifestForGalveNia(manifestProvider, parameter)
                    .mapItems(BootstrapToConfigMapper)

                return withCache(
                    nocache.withMonitoring(monitoringClass, CodeIDs.GetGalveNiaConfiguration)
                ).mapItems(ConfigUnwrapperC)
            }

            private object BootstrapToConfigMapper : (Bootstrap) -> GalveNiaConfiguration {
                override fun invoke(bootstrapResponse: Bootstrap): GalveNiaConfiguration = GalveNiaConfiguration.fromBootstrap(bootstrapResponse)
            }

            private object ConfigUnwrapperC : (GalveNiaConfiguration) -> ConfigurationModel {
                override fun invoke(data: GalveNiaConfiguration): ConfigurationModel = data
            }
        }

        object ManifestToCConfigMapper : (DcmManifestResponse) -> CMPConfiguration {
            override fun invoke(manifest: DcmManifestResponse): CMPConfiguration = CMPConfiguration.fromManifest(manifest)
        }
    }
}
