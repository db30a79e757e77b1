package de.meldalio.tv.vod.backend

import Gc.g_2
import Gc.j_2
import Jc.e_2
import Jc.k_2
import Uc.b_2
import account.LoginResult
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.lanes.ThemeChannelSubscriptionUpdateParams
import app.lanes.UpdateBookmarkParams
import app.lanes.UpdateFenveLorParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.common.VodAuthenticationRequiredError
import de.meldalio.tv.vod.common.VodServerError
import de.meldalio.tv.vod.model.ResponseType
import meta.info.cache.ServiceResult
import rating.Rating

internal class ServiceClientCacheVod{

    // @{ Requests

    internal object CacheRequests
    {

        /**
         * Retry-Handler: Serverfehler werden nur weitergereicht, wenn [propagateServerError] false ist,
         * bei fehlender Authentifizierung wird vor dem erneuten Versuch [TokenScopeClearer] ausgeführt,
         * alle anderen Fehler werden weitergereicht.
         */
        @Suppress("UNUSED_PARAMETER")
        internal class ErrorHandler(private val propagateServerError: Boolean):
            Function2<Throwable, g_2<Long>, g_2<Long>>
        {
            override fun invoke(ex: Throwable, timer: g_2<Long>): g_2<Long>
            {
                if (ex is VodServerError)
                {
                    // With the flag false, a server error takes the same g_2.a0(ex) path as any
                    // unknown error.
                    if (!propagateServerError)
                    {
                        return g_2.a0(ex)
                    }
                }
                else if (ex is VodAuthenticationRequiredError)
                {
                    // A missing authentication is the one case that goes through timer.W, with a
                    // TokenScopeClearer built from this exception. Every other error returns
                    // without W.
                    return timer.W(TokenScopeClearer(ex))
                }
                else
                {
                    // Any throwable that is neither a server nor an authentication error lands
                    // here, regardless of propagateServerError.
                    return g_2.a0(ex)
                }
                // Reached only for a VodServerError when propagateServerError is true: the timer
                // is handed back unchanged, so this error does not end the retry stream.
                return timer
            }
        }


        @Suppress("unused")
            /**
             * Bestimmt das FTU Ended Datum aus dem [ServiceClientContextVod], der [SystemMonitoringParameter] und
             * dem Access Token des Nutzers und sendet es an das Backend.
             *
             * @return Ein Observable mit dem [ServiceResult] of [Unit].
             */
        internal class FtuFinishedDateMapper(
            val context: ServiceClientContextVod,
            val rating: Rating,
            val parameter: SystemMonitoringParameter
        ): k_2<ServiceResult<LoginResult>, j_2<out ServiceResult<Unit>>> {

            override fun apply(accessToken: ServiceResult<LoginResult>):
                j_2<out ServiceResult<Unit>> {
                // Despite the class name, this sends the rating through submitRating. The whole
                // ServiceResult is passed on, not just the login data, whatever its outcome.
                return b_2.fromSuspend{context.serviceClient.submitRating(context, rating, accessToken, parameter)}
            }

        }

        internal object FtuFinishedDateConsumer: e_2<ServiceResult<Unit>> {
            override fun a(result: ServiceResult<Unit>) {
                // Refreshes only the first-time-usage-date resource. It reads assets05Content from
                // the result, so serviceData must be present here.
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeFirstTimeUsageDate.type
                )

            }
        }

        /**
         * Sendet das Bookmark mit dem [ServiceClientContextVod], dem [SystemMonitoringParameter] und dem
         * Access Token des Nutzers an das Backend.
         *
         * @return Ein Observable mit dem [ServiceResult] of [Unit].
         */
        internal class BookmarkUpdateMapper(
            private val context: ServiceClientContextVod,
            private val params: UpdateBookmarkParams,
            private val parameter: SystemMonitoringParameter)
                :
            k_2<ServiceResult<LoginResult>, j_2<out ServiceResult<Unit>>>
        {
            override fun apply(accessToken: ServiceResult<LoginResult>): j_2<out ServiceResult<Unit>>{
                // Builds one submitFeedback call for each access token result it receives; params
                // are fixed when the mapper is created.
                return b_2.fromSuspend{context.serviceClient.submitFeedback(context, params, accessToken, parameter)}
            }
        }

        /**
         * Watchlist Cache-Aktualisierung
         */
        internal object WatchlistUpdateConsumer : e_2<ServiceResult<Unit>> {
            override fun a(result: ServiceResult<Unit>) {
                // The watchlist ID static resource is updated before the lane, grid and empty-type
                // resources, and all four get the same assets05Content.
                updateCache(
                    ServiceClientCacheVod.UpdateReason.StaticResourceWatchlistIds,
                    result.serviceData.assets05Content
                )
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeWatchlistLane.type
                )
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeWatchlistGrid.type
                )
                // The empty response type is refreshed as well, as the personalization consumer
                // also does.
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeEmpty.type
                )
            }
        }

        /**
         * Kachel Action Mapper
         */
        internal class FenveLorUpdateMapper(
            private val context: ServiceClientContextVod,
            private val params: UpdateFenveLorParams,
            private val parameter: SystemMonitoringParameter)
                :
            k_2<ServiceResult<LoginResult>, j_2<out ServiceResult<Unit>>>
        {
            override fun apply(accessToken: ServiceResult<LoginResult>): j_2<out ServiceResult<Unit>>{
                return b_2.fromSuspend{context.serviceClient.performAction(context, params, accessToken, parameter)}
            }
        }

        /**
         * Kachel Action Cache-Aktualisierung
         */
        internal object FenveLorUpdateConsumer : e_2<ServiceResult<Unit>> {
            override fun a(result: ServiceResult<Unit>) {
                // A tile action refreshes both the available tiles and the personal bar from the
                // same content.
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeAvailableTiles.type
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeFenveLor.type
                )
            }
        }

        /**
         * Personalization Option Mapper
         * Updated die Personalisierungsangaben/instant usage Partner
         */
        internal class PersonalizationSubscriptionMapper(
            private val context: ServiceClientContextVod,
            private val params: PersonalizationOptionSubscriptionUpdateParams,
            private val parameter: SystemMonitoringParameter)
                :
            k_2<ServiceResult<LoginResult>, j_2<out ServiceResult<Unit>>>
        {
            override fun apply(accessToken: ServiceResult<LoginResult>): j_2<out ServiceResult<Unit>>{
                return b_2.fromSuspend{context.serviceClient.updatePersonalizationOption(context, params, accessToken, parameter)}
            }
        }

        /**
         * Personalization Option Cache-Aktualisierung
         */
        internal object PersonalizationSubscriptionConsumer : e_2<ServiceResult<Unit>> {
            override fun a(result: ServiceResult<Unit>) {
                // The instant usage partner static resource comes first, then four resources:
                // subscription, structured grid, personal bar and the empty type.
                updateCache(
                    UpdateReason.StaticResourceInstantUsagePartners,
                    result.serviceData.assets05Content
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypePersonalizationOptionSubscription.type
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeStructuredGrid.type
                )
                // The personal bar is also refreshed by FenveLorUpdateConsumer, so either
                // change rebuilds it.
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeFenveLor.type
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.assets05Content,
                    ResponseType.TypeEmpty.type
                )
            }
        }

        /**
         * Theme Channel Subscription Mapper
         */
        internal class ThemeChannelSubscriptionMapper(
            private val context: ServiceClientContextVod,
            private val params: ThemeChannelSubscriptionUpdateParams,
            private val parameter: SystemMonitoringParameter)
                :
            k_2<ServiceResult<LoginResult>, j_2<out ServiceResult<Unit>>>
        {
            override fun apply(accessToken: ServiceResult<LoginResult>): j_2<out ServiceResult<Unit>>{
                // Theme channel changes go through updateThemeChannelSubscription with the token
                // result as received.
                return b_2.fromSuspend{context.serviceClient.updateThemeChannelSubscription(context, params, accessToken, parameter)}
            }
        }

    }
    // @} Requests



}
