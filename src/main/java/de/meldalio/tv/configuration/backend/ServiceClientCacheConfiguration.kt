package de.meldalio.tv.configuration.backend

import Gc.g_2
import Jc.c_2
import Jc.k_2
import Jc.m_2
import Uc.b_2
import app.config3.ConfigurationModel
import app.config3.ExoPlayerProfiles
import app.config3.ReportingTealiumConfiguration
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.bindToConnection
import de.meldalio.rxjava.followConnection
import de.meldalio.rxjava.fromCoroutine
import de.meldalio.rxjava.withManager
import de.meldalio.systemmonitoring.sendCorrelatedEventA
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import logging.logOnEvents
import app.monitoring.context.SystemMonitoringParameter
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import meta.info.cache.ServiceResult
import result.mapItems
import serialization.json
import java.util.concurrent.TimeUnit

/**
 * Builds the configuration streams read from the DCM manifest. All state lives in the companion
 * object, so every caller shares the same loaders and matchers.
 */
class ServiceClientCacheConfiguration {

    companion object {

        /**
         * Loads the DCM manifest for the given parameters through the manifest cache.
         * The cache key is the parameter class name followed by the JSON form of the parameters.
         */
        private fun manifestLoader(provider: DcmManifestProvider, monitoring: SystemMonitoringParameter) =
            k_2 { parameters: GetDcmManifestParams ->
                dcmManifestCache.withManager(
                    GetDcmManifestParams::class.simpleName + "_" +
                        json().encodeToString(GetDcmManifestParams.serializer(), parameters),
                    cacheManager,
                    UpdateReason.DcmManifest,
                    stream = {
                        val keys = provider.sources().o0 { it.toString() }
                        val cachedManifest = b_2.fromCoroutine { provider.cachedManifest(parameters) }
                            .bindToConnection(provider.connectionManager()) { it.value != null }
                        b_2.a(keys, cachedManifest)
                            .logOnEvents(logger) { "$parameters" }
                            .c1 { (key, cached) ->
                                // Emit the cached manifest right away (if any) and merge in the remote one.
                                val cachedValue = cached.value?.let { g_2.m0(cachedResult(it)) } ?: g_2.u0()
                                // The cached manifest is used only when the provider returned a
                                // non-null value. An empty cache contributes g_2.u0() instead, so
                                // the remote result still comes through.
                                g_2.p0(
                                    cachedValue,
                                    remoteResult(
                                        ObservableConnectionManager.whenOnline(
                                            b_2.fromCoroutine {
                                                // The fetch receives the cached manifest and the
                                                // source key along with the parameters, so each
                                                // source key starts its own fetch.
                                                provider.fetchManifest(parameters, key, cached, monitoring)
                                            },
                                            provider.connectionManager(),
                                            "Manifest OfflineWithTime",
                                        ),
                                    ),
                                )
                            }
                            .sendCorrelatedEventA(systemMonitoring, CodeIDs.GetDcmManifest)
                    },
                )
            }

        /** Two manifests are the same when both carry the same (non-null) version and cdn. */
        private val configsManifestKeyMatcher =
            c_2 { old: ServiceResult<DcmManifestResponse>, new: ServiceResult<DcmManifestResponse> ->
                new.serviceData.version != null &&
                    old.serviceData.version == new.serviceData.version &&
                    old.serviceData.cdn == new.serviceData.cdn
            }

        /**
         * Builds a label like "5 - a" from version "5" and cdn "a". A null version is printed as
         * "null" by string concatenation.
         */
        private val describeManifest: (ServiceResult<DcmManifestResponse>) -> Any = {
            it.serviceData.version + " - " + it.serviceData.cdn
        }

        /**
         * Matches on full equality of serviceData. The exoPlayer and tealium comparators below
         * follow the same rule.
         */
        private val softwareTestDataComparator =
            c_2 { old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel> ->
                old.serviceData == new.serviceData
            }

        /**
         * `is` is false for a null serviceData, so results without data never match.
         */
        private val isSoftwareTestData = m_2<ServiceResult<ConfigurationModel>> {
            it.serviceData is SoftwareTestData
        }

        /**
         * Throws ClassCastException unless the value has passed isSoftwareTestData first. The same
         * holds for the other as… casts below.
         */
        private val asSoftwareTestData: (ConfigurationModel) -> SoftwareTestData = { data ->
            data as SoftwareTestData
        }

        /**
         * Each call of the returned function builds a new stream from manifest updates. Items are
         * widened to ConfigurationModel so the shared predicates and casts can pick them apart.
         */
        private fun exoPlayerConfigurationStream(
            provider: DcmManifestProvider,
            monitoring: SystemMonitoringParameter,
        ): () -> g_2<ServiceResult<ConfigurationModel>> = {
            publishConfiguration(
                manifestUpdates(provider, monitoring = monitoring)
                    .mapItems { manifest -> manifest.exoPlayerProfiles }
                    .sendCorrelatedEventA(systemMonitoring, CodeIDs.GetExoPlayerConfiguration),
            ).mapItems { data -> data as ConfigurationModel }
        }

        /**
         * Unlike the exoPlayer and feature-toggle streams, this one follows the provider's
         * connection manager before C(500 ms) is applied.
         */
        private fun tealiumConfigurationStream(
            provider: DcmManifestProvider,
            monitoring: SystemMonitoringParameter,
        ): () -> g_2<ServiceResult<ConfigurationModel>> = {
            val configurations = manifestUpdates(provider, monitoring = monitoring)
                .mapItems { manifest -> ReportingTealiumConfiguration.from(manifest) }
                .followConnection(provider.connectionManager())
                .C(500L, TimeUnit.MILLISECONDS)
            publishConfiguration(
                configurations.sendCorrelatedEventA(systemMonitoring, CodeIDs.GetTealiumConfiguration),
            ).mapItems { data -> data as ConfigurationModel }
        }

        private val exoPlayerProfilesComparator =
            c_2 { old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel> ->
                old.serviceData == new.serviceData
            }

        private val tealiumConfigurationComparator =
            c_2 { old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel> ->
                old.serviceData == new.serviceData
            }

        private val isExoPlayerProfiles = m_2<ServiceResult<ConfigurationModel>> {
            it.serviceData is ExoPlayerProfiles
        }

        private val isTealiumConfiguration = m_2<ServiceResult<ConfigurationModel>> {
            it.serviceData is ReportingTealiumConfiguration
        }

        private val asExoPlayerProfiles: (ConfigurationModel) -> ExoPlayerProfiles = { data ->
            data as ExoPlayerProfiles
        }

        private val asTealiumConfiguration: (ConfigurationModel) -> ReportingTealiumConfiguration = { data ->
            data as ReportingTealiumConfiguration
        }

        /**
         * Has the same shape as the exoPlayer stream, but reads featureToggles from each manifest.
         */
        private fun featureTogglesStream(
            provider: DcmManifestProvider,
            monitoring: SystemMonitoringParameter,
        ): () -> g_2<ServiceResult<ConfigurationModel>> = {
            publishConfiguration(
                manifestUpdates(provider, monitoring = monitoring)
                    .mapItems { manifest -> manifest.featureToggles }
                    .sendCorrelatedEventA(systemMonitoring, CodeIDs.GetFeatureToggles),
            ).mapItems { data -> data as ConfigurationModel }
        }
    }
}
