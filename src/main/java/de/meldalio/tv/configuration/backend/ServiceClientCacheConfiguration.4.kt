package de.meldalio.tv.configuration.backend

import Gc.g_2
import Jc.c_2
import Jc.k_2
import Jc.m_2
import Uc.b_2
import app.config3.ConfigurationModel
import app.config3.CtsConfiguration
import app.config3.OpenIdWellKnownConfiguration
import app.config3.SamConfiguration
import app.config3.SatisfactionOverlayData
import app.monitoring.context.SystemMonitoringParameter
import app.tuple.Tuple1
import configuration.dcm.ErrorMessageItem
import configuration.dcm.GetDcmBootstrapParams
import dcm.DcmManifestProvider
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withAlternate
import de.meldalio.systemmonitoring.reportAndSuppress
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import meta.info.cache.mapPairs

class ServiceClientCacheConfiguration {

    /**
     * Codes passed to reportAndSuppress with classID(), naming which of the calls below failed.
     */
    enum class CodeIDs {
        GetDcmBootstrap,
        GetSamConfiguration,
        GetSatisfactionOverlayConfiguration
    }

    companion object {

        private class SatisfactionOverlaySource(private val manager: DcmManifestProvider,
                                                private val parameter: SystemMonitoringParameter) :
                () -> g_2<ServiceResult<ConfigurationModel>> {

            override fun invoke(): g_2<ServiceResult<ConfigurationModel>> {
                // The manifest is narrowed to satisfactionQuery before withCache and widened to
                // ConfigurationModel only after it, so the cached items are
                // SatisfactionOverlayData.
                return fetchSatisfactionOverlay(manager, parameters = parameter)
                        .mapItems(ManifestDetailsExtractor)
                        .reportAndSuppress(classID(), CodeIDs.GetSatisfactionOverlayConfiguration)
                        .withCache()
                        .mapItems(DetailsIdentity)
            }
        }

        private object ManifestDetailsExtractor : (DcmManifestResponse) -> SatisfactionOverlayData {
            override fun invoke(manifest: DcmManifestResponse): SatisfactionOverlayData = manifest.satisfactionQuery
        }

        private object DetailsIdentity : (SatisfactionOverlayData) -> ConfigurationModel {
            /**
             * Upcast only; the same instance is returned.
             */
            override fun invoke(data: SatisfactionOverlayData): ConfigurationModel = data
        }

        // Bootstraps count as unchanged only when both carry the same non-null eTag.
        private object ConfigIdentityComparator : c_2<ServiceResult<Bootstrap>, ServiceResult<Bootstrap>> {
            /**
             * The new eTag is checked first, so two null eTags compare unequal and a bootstrap
             * without an eTag always counts as changed.
             */
            override fun a(old: ServiceResult<Bootstrap>, new: ServiceResult<Bootstrap>): Boolean =
                    new.data.eTag != null &&
                            old.data.eTag == new.data.eTag
        }

        private class DcmBootstrapProvider(private val manager: DcmManifestProvider,
                                           private val params: GetDcmBootstrapParams,
                                           private val parameter: SystemMonitoringParameter) :
                () -> g_2<ServiceResult<Bootstrap>> {

            override fun invoke(): g_2<ServiceResult<Bootstrap>> {
                // Each key becomes the boostrapURL of the fetch below.
                val keys = manager.bootstrapObservable.o0(KeyExtractor)
                return b_2.a(keys,
                        withAlternate(
                                b_2.fromSuspend {
                                    // Wrapped in Tuple1 so a null dcmConfiguration can still be
                                    // emitted; EmptyBootstrapSource supplies Tuple1(null) as the
                                    // alternate.
                                    Tuple1(manager.dcmConfiguration)
                                }, manager.connectionManager, EmptyBootstrapSource))
                        .c1 { (key, stored) ->
                            val storedBootstrap = stored.value
                            // The stored bootstrap (if any) is emitted alongside the freshly fetched one.
                            g_2.p0(storedBootstrap?.let {
                                // When nothing is stored, the stored-bootstrap branch is g_2.u0()
                                // instead.
                                g_2.m0(it.cachedBootstrap())
                            } ?: g_2.u0(),
                                    ObservableConnectionManager.offlineWithTime(b_2.fromSuspend {
                                        // The stored bootstrap is sent as version; with nothing
                                        // stored the version is null.
                                        val settings = manager.serviceClient.fetchSettings(params.copy(
                                                boostrapURL = key,
                                                version = storedBootstrap), parameter)
                                        // Written back before returning, so the next invocation
                                        // reads this result as the stored bootstrap.
                                        manager.dcmConfiguration = settings.data
                                        settings
                                    }, manager.connectionManager, "Bootstrap OfflineWithTime").withBootstrapCache())
                        }.reportAndSuppress(classID(), CodeIDs.GetDcmBootstrap)
            }

            private object KeyExtractor : k_2<ErrorMessageItem, String> {
                override fun apply(it: ErrorMessageItem): String {
                    return it.key
                }
            }

        }

        /**
         * Tuple1(null) stands for "no stored bootstrap".
         */
        private object EmptyBootstrapSource : () -> g_2<Tuple1<Bootstrap?>> {
            override fun invoke(): g_2<Tuple1<Bootstrap?>> {
                return g_2.m0(Tuple1(null))
            }
        }

        private object BootstrapCombiner : (Bootstrap, OpenIdWellKnownConfiguration) -> SamConfiguration {
            override fun invoke(bootstrap: Bootstrap, wellKnown: OpenIdWellKnownConfiguration): SamConfiguration {
                return SamConfiguration.create(bootstrap, wellKnown)
            }
        }

        /**
         * Compares data only; other ServiceResult fields do not affect equality.
         */
        private object ManifestEqualityChecker : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                return old.data == new.data
            }
        }

        private object DataIdentity : (SamConfiguration) -> ConfigurationModel {
            override fun invoke(data: SamConfiguration): ConfigurationModel = data
        }

        /**
         * Matches on the runtime type of data; CastToNData relies on this check having passed.
         */
        private object DataFilter : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is CtsConfiguration
        }

        /**
         * Matches on the runtime type of data; CastToBootstrapData relies on this check having
         * passed.
         */
        private object WellKnownFilter : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is SamConfiguration
        }

        private object CastToNData : (ConfigurationModel) -> CtsConfiguration {
            override fun invoke(data: ConfigurationModel): CtsConfiguration {
                // Throws ClassCastException for any other model, so DataFilter must run first.
                return data as CtsConfiguration
            }
        }

        private object CastToBootstrapData : (ConfigurationModel) -> SamConfiguration {
            override fun invoke(data: ConfigurationModel): SamConfiguration {
                // Throws ClassCastException for any other model, so WellKnownFilter must run
                // first.
                return data as SamConfiguration
            }
        }

        /**
         * Same data-only rule as ManifestEqualityChecker.
         */
        private object ResponseEqualityChecker : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                return old.data == new.data
            }
        }

        private object BootstrapDataComparator : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>): Boolean {
                return old.data == new.data
            }
        }

        private class SamConfigurationSource(private val manager: DcmManifestProvider,
                                             private val parameter: SystemMonitoringParameter) :
                () -> g_2<ServiceResult<ConfigurationModel>> {

            override fun invoke(): g_2<ServiceResult<ConfigurationModel>> {
                // Each SAM response's data feeds fetchConfig, and the pair (response, fetched) is
                // combined by BootstrapCombiner before withCache, so the cached item is the
                // combined SamConfiguration.
                return fetchSamConfiguration(manager, parameters = parameter)
                        .c1 { response ->
                            ObservableConnectionManager.onlineOrFallback(
                                    b_2.fromSuspend {
                                        manager.serviceClient.fetchConfig(
                                                response.data,
                                                parameter
                                        )
                                    },
                                    manager.connectionManager
                            ).o0 { response to it }
                        }
                        .mapPairs(BootstrapCombiner)
                        .reportAndSuppress(classID(), CodeIDs.GetSamConfiguration)
                        .withCache()
                        .mapItems(DataIdentity)
            }

        }
    }
}
