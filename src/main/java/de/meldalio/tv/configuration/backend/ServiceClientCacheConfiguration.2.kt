package de.meldalio.tv.configuration.backend

import Gc.g_2
import Jc.c_2
import Jc.m_2
import Uc.b_2
import meta.info.cache.ServiceResult
import cache.mapItems
import cache.mapPairs
import app.config3.ConfigurationModel
import app.config3.GoogleAssistantConfiguration
import app.config3.KekConfiguration
import app.config3.ReportingYouboraConfiguration
import app.config3.VodBaseConfiguration
import app.config3.VodConfiguration
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.runWithCodeId
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import app.monitoring.context.SystemMonitoringParameter
import app.vod.params.VoDResourceBaseParams

class ServiceClientCacheConfiguration {

    internal companion object ConfigurationFetchers {
        object VodTypeFilter : m_2<ServiceResult<ConfigurationModel>> {
            /**
             * Matches on the runtime type of data, so a result with null data never matches.
             */
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is GoogleAssistantConfiguration
        }

        object ConfigTypeFilter : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is VodConfiguration
        }

        /**
         * Unchecked cast: anything other than a VodConfiguration throws ClassCastException, so
         * apply it only to data already checked with is VodConfiguration.
         */
        object CastToConfigType : (ConfigurationModel) -> VodConfiguration by ({ it as VodConfiguration })
        object CastToGoogleAssistantConfig : (ConfigurationModel) -> GoogleAssistantConfiguration by ({ it as GoogleAssistantConfiguration })

        /**
         * Results are equal when their data are equal by equals, and two null data also count as
         * equal. Other fields of ServiceResult are not compared.
         */
        object VodItemContentDiff : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        object GoogleAssistantItemContentDiff : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        class VodConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> g_2<ServiceResult<ConfigurationModel>> {
            /**
             * Each call builds a new chain, and the base configuration and the secondary manifest
             * are combined into one VodConfiguration before the code id and cache are applied.
             */
            override operator fun invoke(): g_2<ServiceResult<ConfigurationModel>> =
                b_2.a(
                    fetchBaseConfiguration(manifestProvider, monitoringParameter),
                    fetchManifestSecondary(manifestProvider, monitoringParameter = monitoringParameter)
                ).mapPairs(CombineWithManifest)
                    .runWithCodeId(classId(), ServiceClientCacheConfiguration.CodeIDs.GetVodConfiguration)
                    .withCache()
                    .mapItems(ConfigIdentityMapperAlt)

            /**
             * Parameter order follows the order of the two fetches passed to b_2.a: base
             * configuration first, manifest second.
             */
            object CombineWithManifest : (VodBaseConfiguration, DcmManifestResponse) -> VodConfiguration by { baseConfig, it ->
                VodConfiguration.factory.create(baseConfig, it)
            }

            /**
             * Only widens the type; the same instance is returned.
             */
            object ConfigIdentityMapperAlt : (VodConfiguration) -> ConfigurationModel by { it }
        }

        class GoogleAssistantConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> g_2<ServiceResult<ConfigurationModel>> {
            /**
             * Same order as the base supplier: typed mapping, then code id and cache, then
             * widening to ConfigurationModel.
             */
            override operator fun invoke() =
                fetchManifestSecondary(manifestProvider, monitoringParameter = monitoringParameter)
                    .mapItems(ManifestToTypeMapper)
                    .runWithCodeId(classId(), ServiceClientCacheConfiguration.CodeIDs.GetGoogleAssistantConfiguration)
                    .withCache()
                    .mapItems(ManifestIdentityMapper)

            /**
             * Reads only the googleAssistant section of the manifest.
             */
            internal object ManifestToTypeMapper : (DcmManifestResponse) -> GoogleAssistantConfiguration by { manifest ->
                GoogleAssistantConfiguration.fromManifest(manifest.googleAssistant)
            }

            internal object ManifestIdentityMapper : (GoogleAssistantConfiguration) -> ConfigurationModel by { it }
        }

        /**
         * As with the other casts, anything other than a VodBaseConfiguration throws
         * ClassCastException.
         */
        object CastToBaseConfig : (ConfigurationModel) -> VodBaseConfiguration by ({ it as VodBaseConfiguration })

        object BaseConfigTypeFilter : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is VodBaseConfiguration
        }

        object SecondaryConfigItemContentDiff : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        class YouboraConfigMappers {

            /**
             * Unlike the other manifest mappers, this one receives the whole manifest rather than
             * one section.
             */
            object ManifestToYouboraMapper : (DcmManifestResponse) -> ReportingYouboraConfiguration by { manifest ->
                ReportingYouboraConfiguration.fromManifest(manifest)
            }

            object YouboraIdentityMapper : (ReportingYouboraConfiguration) -> ConfigurationModel by { it }

        }

        object ServiceTypeFilter : m_2<ServiceResult<ConfigurationModel>> {
            override fun test(it: ServiceResult<ConfigurationModel>) = it.data is FeatureToggles
        }

        object ConfigItemContentDiff : c_2<ServiceResult<ConfigurationModel>, ServiceResult<ConfigurationModel>> {
            override fun a(old: ServiceResult<ConfigurationModel>, new: ServiceResult<ConfigurationModel>) =
                old.data == new.data
        }

        object CastToServiceType : (ConfigurationModel) -> FeatureToggles by ({ it as FeatureToggles })

        class KekConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> g_2<ServiceResult<ConfigurationModel>> {
            override operator fun invoke(): g_2<ServiceResult<ConfigurationModel>> =
                fetchManifestSecondary(manifestProvider, monitoringParameter = monitoringParameter)
                    .mapItems(ManifestToKekMapper)
                    .runWithCodeId(classId(), ServiceClientCacheConfiguration.CodeIDs.GetKekConfiguration)
                    .withCache()
                    .mapItems(KekIdentityMapper)

            // Reads only the kek section of the manifest.
            internal object ManifestToKekMapper : (DcmManifestResponse) -> KekConfiguration by { manifest ->
                KekConfiguration.fromManifest(manifest.kek)
            }

            internal object KekIdentityMapper : (KekConfiguration) -> ConfigurationModel by { it }
        }

        class BaseConfigFlowSupplier(
            private val manifestProvider: DcmManifestProvider,
            private val monitoringParameter: SystemMonitoringParameter
        ) : () -> g_2<ServiceResult<ConfigurationModel>> {
            /**
             * Maps to VodBaseConfiguration before runWithCodeId and withCache and widens to
             * ConfigurationModel only after them, so both steps see the typed value.
             */
            override operator fun invoke() =
                fetchManifest(manifestProvider, monitoringParameter = monitoringParameter)
                    .mapItems(BootstrapToConfigMapper)
                    .runWithCodeId(classId(), ServiceClientCacheConfiguration.CodeIDs.GetVodBaseConfiguration)
                    .withCache()
                    .mapItems(ConfigIdentityMapper)

            internal object BootstrapToConfigMapper : (Bootstrap) -> VodBaseConfiguration by { bootstrap ->
                // Updates the default VoD request parameters from the new base configuration
                VodBaseConfiguration.fromBootstrap(bootstrap).also {
                    // also runs only after fromBootstrap returns, so a bootstrap that throws
                    // leaves the previous defaults untouched; the update repeats for every
                    // bootstrap this mapper receives.
                    VoDResourceBaseParams.updateDefaults(
                        it.deviceModel,
                        themeId = it.themeId,
                        laneProfile = it.laneProfile
                    )
                }
            }

            internal object ConfigIdentityMapper : (VodBaseConfiguration) -> ConfigurationModel by { it }
        }
    }
}
