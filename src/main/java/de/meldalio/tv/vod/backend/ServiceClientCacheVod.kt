/*
 * Wraps the VoD service client calls in RxJava streams and caches the reads of resources, teasers,
 * product suggestions, continue-watching lanes and the infrastructure. Each read goes through an
 * ObservableCache registered with the shared cacheManager under an UpdateReason, so updateCache
 * can raise the version of a reason, optionally for one sub item. The calls that change data fetch
 * a scoped session and map it with mapResponses. They then run the request through a mapper and,
 * in doOnNext, through a consumer that bumps the versions of the caches the change touches. These
 * calls add a retry policy that revokes the Taa and TvHubs scopes on an authentication error,
 * retry when offline through the context's connection manager, and end after their first result.
 */
package de.meldalio.tv.vod.backend

import io.reactivex.rxjava3.kotlin.Observables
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
import rc.SubmitRatingParams as Rating
import account.MappingIds as AccessToken
import app.lanes.GetTeaserParams
import app.commerce.PurchaseFinishResponse
import app.commerce.PurchaseInitResponse
import app.commerce.PurchaseStartResponse
import de.meldalio.rxjava.combineLatest2
import de.meldalio.tv.vod.model.tvhs.TeaserLink
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import migration.InitMigrationParams
import migration.InitMigrationResponse
import vod.output.ResourceBaseResponse
import account.MappingIds
import app.commerce.ProductSuggestionsParams
import app.commerce.PurchaseFinishParams
import app.commerce.PurchaseInitParams
import app.commerce.PurchaseStartParams
import app.coroutines.launchOnBackground
import app.lanes.DeleteFenveLorParams
import app.lanes.GetResourceParams
import app.lanes.VoDInfrastructure
import app.login3.ApplicationClientSam
import app.recordings.CacheRepository
import app.rx.extensions.logEvents
import app.rx.extensions.retryWithTimer
import dnscache.RestResponse as UrlContent
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.withManager
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.util.log.Logger
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.serialization.encodeToString
import meta.info.cache.MetaInfoVersion
import mymovies.DeleteFromMyMoviesParams
import account.Sam3LoggedOutResponse
import kotlinx.serialization.json.Json
import vod.output.EmptyResponse
import tvhs.model.ChannelAppMapResponse
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import tvhs.model.EntitySearchParams
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import tvhs.model.InstantUsagePartnerResponse
import tvhs.model.MyMoviesInfoResponse
import tvhs.model.WatchlistIdsResponse

/**
 * Holds no state of its own. The request helpers sit in CacheRequests, and the caches, their
 * shared manager and the public entry points live in the companion object, so callers reach them
 * through the class name.
 */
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
            Function2<Throwable, Observable<Long>, Observable<Long>>
        {
            /**
             * Decides the retry for one failure. It returns timer unchanged to retry, timer with a
             * TokenScopeClearer side effect to retry after revoking scopes, or Observable.error to
             * stop. Example: a VodServerError with propagateServerError true retries, while the
             * same error with the flag false, or an IllegalStateException, ends the stream.
             */
            override fun invoke(ex: Throwable, timer: Observable<Long>): Observable<Long>
            {
                // The order of the checks matters: only the two VoD error types can reach a retry,
                // and every other Throwable falls to the last branch.
                if (ex is VodServerError)
                {
                    // With the flag false, a server error takes the same Observable.error(ex) path as any
                    // unknown error.
                    if (!propagateServerError)
                    {
                        return Observable.error(ex)
                    }
                }
                else if (ex is VodAuthenticationRequiredError)
                {
                    // An authentication error leads to a retry whatever propagateServerError says.
                    // Each item of timer first revokes the two scopes with the error's version
                    // before the retried call runs.
                    return timer.doOnNext(TokenScopeClearer(ex))
                }
                else
                {
                    // Any error that is neither a server error nor an authentication error is
                    // passed on unchanged, with no retry and no token change.
                    return Observable.error(ex)
                }
                // Reached only for a VodServerError while propagateServerError is true. The retry
                // then goes on at the pace of timer without touching the tokens.
                return timer
            }
        }


        /**
         * Drops the sessions of the Taa and TvHubs scopes that the backend refused, before the
         * retry fetches new tokens.
         */
        internal class TokenScopeClearer(private val error: VodAuthenticationRequiredError) : Consumer<Long> {
            /**
             * The timer value t is not read. The clearing runs once per item, so a timer that
             * emits several times revokes both scopes each time with the same error.version.
             */
            override fun accept(t: Long) {
                ApplicationClientSam.revokeScope(TokenScope.Taa, error.version)
                ApplicationClientSam.revokeScope(TokenScope.TvHubs, error.version)
            }
        }

        // Reached through updateUserSettings on the getUserSettings path. The login result from
        // the token stream goes to submitRating together with the stored rating and monitoring
        // parameter. Unlike the other mappers, context and rating are public vals.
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
        ): Function<ServiceResult<LoginResult>, ObservableSource<out ServiceResult<Unit>>> {

            override fun apply(accessToken: ServiceResult<LoginResult>):
                ObservableSource<out ServiceResult<Unit>> {
                // The suspend call runs inside fromSuspend. updateUserSettings feeds a single
                // token through Observable.just, so one token result leads to one submitRating
                // call.
                return Observables.fromSuspend{context.serviceClient.submitRating(context, rating, accessToken, parameter)}
            }

        }

        // Runs in doOnNext after submitRating succeeds. It bumps the Resource reason for the first
        // time usage date type string, using the version from the result's serviceData.
        internal object FtuFinishedDateConsumer: Consumer<ServiceResult<Unit>> {
            override fun accept(result: ServiceResult<Unit>) {
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.version,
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
            Function<ServiceResult<LoginResult>, ObservableSource<out ServiceResult<Unit>>>
        {
            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<out ServiceResult<Unit>>{
                // submitFeedback receives the bookmark params. getLaneItems reaches this mapper
                // through updateBookmark, whose doOnNext then runs WatchlistUpdateConsumer.
                return Observables.fromSuspend{context.serviceClient.submitFeedback(context, params, accessToken, parameter)}
            }
        }

        /**
         * Watchlist Cache-Aktualisierung
         */
        internal object WatchlistUpdateConsumer : Consumer<ServiceResult<Unit>> {
            /**
             * Makes four updates, all at the one version from the server's result. The first
             * covers the whole watchlist id static resource. The other three bump the Resource
             * reason for the watchlist lane, the watchlist grid and the empty response type
             * strings.
             */
            override fun accept(result: ServiceResult<Unit>) {
                updateCache(
                    ServiceClientCacheVod.UpdateReason.StaticResourceWatchlistIds,
                    result.serviceData.version
                )
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.version,
                    ResponseType.TypeWatchlistLane.type
                )
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.version,
                    ResponseType.TypeWatchlistGrid.type
                )
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.version,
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
            Function<ServiceResult<LoginResult>, ObservableSource<out ServiceResult<Unit>>>
        {
            /**
             * Builds the update stream for one token. The params and monitoring parameter are
             * fixed at construction, so each instance belongs to one request.
             */
            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<out ServiceResult<Unit>>{
                // performAction gets the params. updatePersonalization uses this mapper for
                // getPersonalization, and FenveLorUpdateConsumer follows it.
                return Observables.fromSuspend{context.serviceClient.performAction(context, params, accessToken, parameter)}
            }
        }

        /**
         * Kachel Action Cache-Aktualisierung
         */
        internal object FenveLorUpdateConsumer : Consumer<ServiceResult<Unit>> {
            /**
             * Shared by the update path (performAction) and the delete path (submitPlaybackStatus
             * in deleteFenveLor). Both bump the available tiles and FenveLor resource types with
             * the version the server returned.
             */
            override fun accept(result: ServiceResult<Unit>) {
                updateCache(
                    ServiceClientCacheVod.UpdateReason.Resource,
                    result.serviceData.version,
                    ResponseType.TypeAvailableTiles.type
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.version,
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
            Function<ServiceResult<LoginResult>, ObservableSource<out ServiceResult<Unit>>>
        {
            /**
             * Turns the login result into the option update. The result passes on to the doOnNext
             * consumer of updatePersonalizationSubscription.
             */
            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<out ServiceResult<Unit>>{
                // updatePersonalizationOption is the service call behind
                // getPersonalizationSubscription.
                return Observables.fromSuspend{context.serviceClient.updatePersonalizationOption(context, params, accessToken, parameter)}
            }
        }

        /**
         * Personalization Option Cache-Aktualisierung
         */
        internal object PersonalizationSubscriptionConsumer : Consumer<ServiceResult<Unit>> {
            /**
             * Used after both personalization option updates and theme channel subscription
             * updates. It refreshes the instant usage partner static resource, the same one
             * getVoDConfiguration reads for the infrastructure, and four resource types, all at
             * the server's version.
             */
            override fun accept(result: ServiceResult<Unit>) {
                updateCache(
                    UpdateReason.StaticResourceInstantUsagePartners,
                    result.serviceData.version
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.version,
                    ResponseType.TypePersonalizationOptionSubscription.type
                )
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.version,
                    ResponseType.TypeStructuredGrid.type
                )
                // The personal bar is also refreshed by FenveLorUpdateConsumer, so either
                // change rebuilds it.
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.version,
                    ResponseType.TypeFenveLor.type
                )
                // The empty type is bumped here just as in WatchlistUpdateConsumer and
                // clearCaches.
                updateCache(
                    UpdateReason.Resource,
                    result.serviceData.version,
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
            Function<ServiceResult<LoginResult>, ObservableSource<out ServiceResult<Unit>>>
        {
            /**
             * Builds the theme channel update stream for one token. The params stay fixed per
             * instance.
             */
            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<out ServiceResult<Unit>>{
                // updateThemeChannelSubscription on the service client receives the params
                // together with the login result and monitoring parameter.
                return Observables.fromSuspend{context.serviceClient.updateThemeChannelSubscription(context, params, accessToken, parameter)}
            }
        }

    }
    // @} Requests

    enum class UpdateReason {
        /**
         * These are the keys of cacheManager. Resource tags resourceCache entries (getResource,
         * getDetail), and the four StaticResource values tag staticResourceCache entries read by
         * URL. TeaserGridItems, ProductSuggestion, ContinueWatchingLane and VoDInfrastructure each
         * belong to one cache of the companion.
         */
        ContinueWatchingLane, DeviceToken,
        ProductSuggestion, Resource,
        StaticResourceGeneral,
        StaticResourceInstantUsagePartners,
        StaticResourceWatchlistIds,
        StaticResourceMyMovieIds,
        TeaserGridItems, VoDInfrastructure
    }

    /**
     * Process-wide state. The caches, the manager and the background job are shared by all
     * callers, so a version bump from one write reaches readers of the same reason in the whole
     * process.
     */
    companion object {
        /**
         * Used by initPurchase. The login result goes to fetchPageLanes with the purchase init
         * params, and PurchaseInitSubscriber clears the caches afterwards.
         */
        class PurchaseInitMapper(private val serviceContext: ServiceClientContextVod,
                                 private val params: PurchaseInitParams,
                                 private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<LoginResult>, ObservableSource<ServiceResult<PurchaseInitResponse>>> {

            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<ServiceResult<PurchaseInitResponse>> {
                return fetchPurchaseInit(accessToken)
            }

            private fun fetchPurchaseInit(accessToken: ServiceResult<LoginResult>): Observable<ServiceResult<PurchaseInitResponse>> {
                return Observables.fromSuspend {
                    serviceContext.serviceClient.fetchPageLanes(serviceContext, params, accessToken, monitoring)
                }
            }
        }

        /**
         * Runs in doOnNext after purchase init returns, before the caller gets the result. It
         * calls clearCaches with the version the server sent.
         */
        object PurchaseInitSubscriber : Consumer<ServiceResult<PurchaseInitResponse>> {

            override fun accept(t: ServiceResult<PurchaseInitResponse>) {
                handlePurchaseInit(t)
            }

            private fun handlePurchaseInit(it: ServiceResult<PurchaseInitResponse>) {
                clearCaches(it.serviceData.version)
            }
        }

        /**
         * Used by startPurchase. Unlike init and finish, no consumer follows it, so starting a
         * purchase leaves every cache version as it is.
         */
        class PurchaseStartMapper(private val serviceContext: ServiceClientContextVod,
                                  private val params: PurchaseStartParams,
                                  private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<LoginResult>, ObservableSource<ServiceResult<PurchaseStartResponse>>> {

            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<ServiceResult<PurchaseStartResponse>> {
                return fetchPurchaseStart(accessToken)
            }

            private fun fetchPurchaseStart(accessToken: ServiceResult<LoginResult>): Observable<ServiceResult<PurchaseStartResponse>> {
                return Observables.fromSuspend {
                    serviceContext.serviceClient.fetchLaneItems(serviceContext, params, accessToken, monitoring)
                }
            }
        }

        /**
         * Takes the token pair of purchaseFinish. The first value is the login result and the
         * second is the String from CacheRepository.ensureLoaded; both are handed to
         * fetchRecommendations.
         */
        class PurchaseFinishMapper(private val serviceContext: ServiceClientContextVod,
                                   private val params: PurchaseFinishParams,
                                   private val monitoring: SystemMonitoringParameter
        ) : Function<Pair<ServiceResult<LoginResult>, String?>, ObservableSource<ServiceResult<PurchaseFinishResponse>>> {

            override fun apply(input: Pair<ServiceResult<LoginResult>, String?>): ObservableSource<ServiceResult<PurchaseFinishResponse>> {
                return fetchPurchaseFinish(input)
            }

            private fun fetchPurchaseFinish(input: Pair<ServiceResult<LoginResult>, String?>): Observable<ServiceResult<PurchaseFinishResponse>> {
                return Observables.fromSuspend {
                    serviceContext.serviceClient.fetchRecommendations(serviceContext, params, input.first, input.second, monitoring)
                }
            }
        }

        /**
         * Clears the caches after purchase finish in the same way as after init, with the version
         * of the finish answer.
         */
        object PurchaseFinishSubscriber : Consumer<ServiceResult<PurchaseFinishResponse>> {

            override fun accept(t: ServiceResult<PurchaseFinishResponse>) {
                handlePurchaseFinish(t)
            }

            private fun handlePurchaseFinish(it: ServiceResult<PurchaseFinishResponse>) {
                clearCaches(it.serviceData.version)
            }
        }

        /**
         * Used by getMigrationStatus with a session of the VodMig scope. fetchPromotionList
         * receives the mapping ids as they are, with no mapResponses step.
         */
        class CusMigrationMapper(private val serviceContext: ServiceClientContextVod,
                                 private val params: InitMigrationParams,
                                 private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<AccessToken>, ObservableSource<ServiceResult<InitMigrationResponse>>> {

            override fun apply(accessToken: ServiceResult<AccessToken>): ObservableSource<ServiceResult<InitMigrationResponse>> {
                return fetchCusMigration(accessToken)
            }

            private fun fetchCusMigration(accessToken: ServiceResult<AccessToken>): Observable<ServiceResult<InitMigrationResponse>> {
                return Observables.fromSuspend {
                    serviceContext.serviceClient.fetchPromotionList(serviceContext, params, accessToken, monitoring)
                }
            }
        }

        /**
         * Applied by switchMapContext to resource results, including the static resources of
         * fetchCachedUrl. It rebuilds grids so that their TeaserLinks are replaced by fetched
         * teaser items.
         */
        class ListPricingMapper(
            private val serviceContext: ServiceClientContextVod,
            private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<ResourceBaseResponse>, ObservableSource<ServiceResult<ResourceBaseResponse>>> {

            override fun apply(
                input: ServiceResult<ResourceBaseResponse>
            ): ObservableSource<ServiceResult<ResourceBaseResponse>> {
                return fetchPriceList(input)
            }

            // Resolves each TeaserLink of the grid to its teaser item; links that cannot be resolved are dropped.
            private fun fetchPriceList(
                input: ServiceResult<ResourceBaseResponse>
            ): Observable<ServiceResult<ResourceBaseResponse>> {
                // Only the two unstructured grid types carry items. Any other response, or a grid
                // whose items are null, passes through unchanged through the elvis return.
                val data = input.data
                val gridItems = when (data) {
                    is UnstructuredGridResponse -> {
                        data.content.items
                    }

                    is UnstructuredGridLaneResponse -> {
                        data.content.items
                    }

                    else -> null
                } ?: return Observable.just(input)
                // Pairs each TeaserLink with its position in the grid. If there are no links at
                // all, takeIf yields null and the trailing elvis returns the input unchanged.
                return gridItems.mapIndexedNotNull { index, item -> if (item is TeaserLink) item to index else null }
                    .takeIf(List<*>::isNotEmpty)
                    ?.map { (item: TeaserLink, index: Int) ->
                        item.details?.href?.let { text ->
                            getTeaserGridItems(
                                serviceContext,
                                GetTeaserParams(text),
                                monitoring
                            ).map { resource -> index to resource.data?.takeIf { it.id != null } }
                                .take(1)
                                .onErrorReturn {
                                    // A failed teaser fetch becomes a missing teaser for that
                                    // index instead of failing the whole grid. take(1) ends each
                                    // source after its first result, and a teaser without id
                                    // counts as missing too.
                                    index to null
                                }
                        } ?: Observable.just(index to null)
                    }
                    ?.let { sources -> Observables.combineLatest2(sources) }
                    ?.map { responses ->
                        val teasersMap = responses.toMap()
                        // Rebuilds the list in its old order: other items stay and each link
                        // becomes its teaser or is dropped. Example: [A, Link at 1, Link at 2],
                        // where index 1 resolves to T and index 2 fails, gives [A, T].
                        val items = gridItems.mapIndexedNotNull { index, item ->
                            if (item is TeaserLink) teasersMap[index] else item
                        }
                        // The rebuilt items go into a copy of the same response type. The copy
                        // keeps input.serviceData, so the version of the original answer stays
                        // attached.
                        ServiceResult(
                            when (data) {
                                is UnstructuredGridResponse -> data.copy(
                                    content = data.content.copy(items = items)
                                )
                                is UnstructuredGridLaneResponse -> data.copy(content = data.content.copy(items = items))
                                else -> data
                            },
                            input.serviceData
                        )
                    }
                    ?: Observable.just(input)
            }
        }

        /**
         * Holds the background update of the my-movie ids started by clearCaches. It is read and
         * replaced only inside that synchronized method.
         */
        private var job: Job? = null

        /**
         * Keeps the version bookkeeping for all the caches here. Each withManager call in this
         * file registers its entry under an UpdateReason, and updateCache raises versions through
         * it.
         */
        private val cacheManager = ObservableCacheManager<UpdateReason>()

        /**
         * Encodes params into cache keys, so two params objects with equal serialized fields share
         * one cache entry.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Static resources and the infrastructure use 6 hours. Resources, teasers and
         * continue-watching lanes use 15 minutes, and product suggestions use 5 minutes.
         */
        private val static_ttl = 6.hours
        private val default_ttl = 15.minutes
        private val short_ttl = 5.minutes

        private val resourceCache: ObservableCache<ServiceResult<ResourceBaseResponse>> =
            ObservableCache(default_ttl, default_ttl, instanceName = "VOD_Resource")
        /**
         * This is the only cache built with a third duration, default_ttl, next to the two
         * static_ttl values.
         */
        private val staticResourceCache: ObservableCache<ServiceResult<ResourceBaseResponse>> =
            ObservableCache(
                static_ttl, static_ttl, default_ttl, "VOD_Static_Resource"
            )
        /**
         * Holds a single entry, because getInfrastructure always uses the empty string as key.
         */
        private val infrastructureCache = ObservableCache<ServiceResult<VoDInfrastructure>>(
            static_ttl, static_ttl, instanceName = "VOD_Infrastructure"
        )
        private val teaserGridCache = ObservableCache<ServiceResult<TeaserGridItem?>>(
            default_ttl, default_ttl, instanceName = "VOD_TeaserGridItem"
        )
        private val productSuggestionCache =
            ObservableCache<ServiceResult<ProductSuggestionsV2>>(short_ttl, short_ttl, instanceName = "VOD_ProductSuggestions")
        private val continueWatchingCache =
            ObservableCache<ServiceResult<ContinueWatchingLaneResponse>>(
                default_ttl, default_ttl, instanceName = "VOD_ContinueWatching"
            )

        // Invalidates the cached VoD resources for the given meta info version
        @Synchronized
        private fun clearCaches(version: MetaInfoVersion) {
            // Called after purchase init, purchase finish and a deletion from My Movies. It bumps
            // the player, My Movies lane and grid, product information and empty types at the
            // server's version.
            val reason = UpdateReason.Resource
            updateCache(reason, version, ResponseType.TypeVodPlayer.type)
            updateCache(reason, version, ResponseType.TypeMyMoviesLane.type)
            updateCache(reason, version, ResponseType.TypeMyMoviesGrid.type)
            updateCache(reason, version, ResponseType.TypeVodProductInformation.type)
            updateCache(reason, version, ResponseType.TypeEmpty.type)
            // No sub item is passed, so the update is for the ProductSuggestion reason as a whole
            // rather than for one entry.
            updateCache(UpdateReason.ProductSuggestion, version)
            // Cancels an update still pending from an earlier call so that only the newest
            // background job is kept. @Synchronized keeps two threads from replacing job at the
            // same time.
            job?.cancel()
            // The my-movie-ids update runs on a background coroutine, so clearCaches returns as
            // soon as the resource versions are bumped.
            job = launchOnBackground {
                updateCache(UpdateReason.StaticResourceMyMovieIds, version)
            }
        }

        /**
         * Reads a static resource through staticResourceCache, keyed by url.toString(), so a null
         * url uses the key "null". The reason tags the entry for updateCache, and the fetch
         * applies pricing through switchMapContext.
         */
        private fun fetchCachedUrl(
            context: ServiceClientContextVod,
            url: String?,
            needMpxToken: Boolean,
            needToken: Boolean,
            type: UpdateReason,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ResourceBaseResponse>> {
            return staticResourceCache.withManager(
                url.toString(),
                cacheManager,
                type,
            ) {
                context.staticResource(monitoringParams, url, needToken, needMpxToken)
                    .switchMapContext(context, monitoringParams)
            }
        }

        /**
         * The default scope comes from ServiceClientContextVod.tokenScope. getMigrationStatus
         * passes VodMig instead.
         */
        internal fun tokenObservable(
            scope: TokenScope = ServiceClientContextVod.tokenScope,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<MappingIds>> {
            return ApplicationClientSam.fetchScopedSession(scope, monitoringParams)
        }

        /** [tokenObservable] of the default scope, in the form the VOD suppliers call it. */
        internal fun tokenObservable(monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<MappingIds>> =
            tokenObservable(monitoringParams = monitoringParameter)

        /** The resources of [source] with their prices applied, as the static resources get them. */
        internal fun switchMapContextStatic(
            source: Observable<ServiceResult<ResourceBaseResponse>>,
            context: ServiceClientContextVod,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ResourceBaseResponse>> = source.switchMapContext(context, monitoringParams)

        /** The latest result is shared with every subscriber; once none is left, the next one fetches anew. */
        internal fun <T : Any> Observable<T>.cachedOrRefresh(): Observable<T> = replay(1).refCount()

        /** Has the static resources of [reason] read again ([url]: only the entry tagged with it). */
        fun updateStaticResource(reason: UpdateReason, url: String?) = updateCache(reason, MetaInfoVersion.next(), url)

        /**
         * switchMap drops the pricing of an older result when a newer one arrives, so only the
         * latest resource is priced to its end.
         */
        private fun Observable<ServiceResult<ResourceBaseResponse>>.switchMapContext(
            context: ServiceClientContextVod,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ResourceBaseResponse>> {
            return switchMap { result -> context.applyPricing(result, monitoringParams) }
        }

        // Retries the call according to ErrorHandler when it fails
        internal fun <T : Any> Observable<T>.withReadOnlyPolicy(readOnlyCall: Boolean = true): Observable<T> {
            // The handler's second argument is ignored, and the decision rests on the error and
            // readOnlyCall alone. This resolves to the companion's one-argument ErrorHandler, not
            // CacheRequests.ErrorHandler. With the default true every error is passed on; the
            // calls that change data pass false.
            return retryWithTimer(TAG, handler = { ex, _ -> ErrorHandler(readOnlyCall)(ex) })
        }

        /**
         * Logs the trigger only when a log writer is set and the level lets DEBUG through, then
         * hands reason, version and sub item to cacheManager. Callers pass no subItem when they
         * mean the whole reason, as the static resource updates do.
         */
        fun updateCache(reason: UpdateReason, version: MetaInfoVersion, subItem: String? = null) {
            val logTag = TAG
            val writer = Logger.writer
            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                writer(
                    logTag,
                    "updateCache triggered. reason: $reason, version: $version, subItem: $subItem",
                    null,
                    null,
                    null
                )
            }
            cacheManager.updateVersion(reason, version, subItem)
        }

        /**
         * Follows the write flow shared by most update calls. It goes from session token to
         * mapResponses, then the update with its cache consumer, the write retry policy and the
         * offline retry, and finally take(1L), so the stream completes after the first result.
         */
        fun getPersonalization(
            context: ServiceClientContextVod,
            params: UpdateFenveLorParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val mapping = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.updatePersonalization(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(mapping.withReadOnlyPolicy(false), context.connectionManager)
                .doOnNext { }
                .take(1L)
        }

        /**
         * The result is delayed 500 ms after take(1L). The PersonalizationSubscriptionConsumer
         * updates sit inside request, so they have already run when the delay starts.
         */
        fun getPersonalizationSubscription(
            context: ServiceClientContextVod,
            params: PersonalizationOptionSubscriptionUpdateParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val request = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.updatePersonalizationSubscription(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(
                request.logEvents(TAG, "updatePersonalizationSubscription").withReadOnlyPolicy(false),
                context.connectionManager
            ).take(1L).delay(500L, TimeUnit.MILLISECONDS).doOnNext { }
        }

        /**
         * Has the same shape as getPersonalizationSubscription, but with the theme channel call.
         * It uses the same consumer and the same 500 ms delay after the first result.
         */
        fun getThemeChannelSubscription(
            context: ServiceClientContextVod,
            params: ThemeChannelSubscriptionUpdateParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val request = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.updateThemeChannelSubscription(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(
                request.logEvents(TAG, "updateThemeChannelSubscription").withReadOnlyPolicy(false),
                context.connectionManager
            ).take(1L).delay(500L, TimeUnit.MILLISECONDS).doOnNext { }
        }

        /**
         * Waits for both the session and CacheRepository.ensureLoaded. combineLatest emits once
         * both have a value, and a later value of either restarts the deletion through switchMap
         * until take(1L) ends the stream. Here delay comes before take, so the first result is
         * held for 300 ms.
         */
        fun getContentRights(
            context: ServiceClientContextVod,
            params: DeleteFromMyMoviesParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val mapping = Observables.combineLatest(
                tokenObservable(monitoringParams = monitoringParams).mapResponses(),
                CacheRepository.ensureLoaded(monitoringParams)
            ).switchMap { tokens -> context.deleteFromMyMovies(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(mapping.withReadOnlyPolicy(false), context.connectionManager)
                .delay(300L, TimeUnit.MILLISECONDS)
                .doOnNext { }
                .take(1L)
        }

        /**
         * Deletes a FenveLor entry. submitPlaybackStatus does the work, and FenveLorUpdateConsumer
         * refreshes the same resource types as an update does.
         */
        fun getPageLane(
            context: ServiceClientContextVod,
            params: DeleteFenveLorParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val request = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.deleteFenveLor(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(request.withReadOnlyPolicy(false), context.connectionManager)
                .doOnNext { }
                .take(1L)
        }

        /**
         * Search results are keyed by the params class name plus their JSON, as in
         * EntitySearchParams_ followed by the encoded fields. Each result is tagged with its
         * response type string, the same kind of string the consumers pass as sub item.
         */
        fun getResource(
            context: ServiceClientContextVod,
            params: EntitySearchParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ResourceBaseResponse>> {
            val key = EntitySearchParams::class.simpleName + "_" + json.encodeToString(params)
            return resourceCache.withManager(
                key,
                cacheManager,
                UpdateReason.Resource,
                subItemCb = { result -> result.data.type.type }
            ) {
                context.createCustomResourceResponse(monitoringParams, params)
            }
        }

        /**
         * Unlike the other token calls, the raw session goes to the fetch without mapResponses.
         * Neither the write retry policy nor take(1L) is applied; only the offline retry wraps the
         * request.
         */
        fun getUrlContent(
            context: ServiceClientContextVod,
            url: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<UrlContent>> {
            val request = tokenObservable(monitoringParams = monitoringParams)
                .switchMap { tokens -> context.getContentFromURL(tokens, monitoringParams, url) }
            return ObservableConnectionManager.retryWhenOffline(request, context.connectionManager)
        }

        /**
         * Cached under ContinueWatchingLane. The key is keyValue when the params give one and
         * their JSON otherwise.
         */
        fun getContinueWatchingLane(
            context: ServiceClientContextVod,
            params: ContinueWatchingParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ContinueWatchingLaneResponse>> {
            val key = params.keyValue ?: json.encodeToString(params)
            return continueWatchingCache.withManager(
                key,
                cacheManager,
                UpdateReason.ContinueWatchingLane,
            ) {
                context.fetchContinueWatchingLane(monitoringParams, params)
            }
        }

        fun resolveUrl(
            context: ServiceClientContextVod,
            urlTemplate: String,
            code: String,
            monitoringParams: SystemMonitoringParameter
        ): Observable<URI> {
            // The template names the login code as "{#code#}"; the URI is the answer's final request
            // URI, else the template. An invalid URI is an error of the stream.
            return Observables.fromSuspend {
                // LoginQrCodeCoroutine is built and invoked inside the fromSuspend block, and
                // QrCodeUriMapper then turns its result into the URI.
                LoginQrCodeCoroutine(context, urlTemplate, code, monitoringParams)()
            }.map(QrCodeUriMapper(urlTemplate))
        }

        /**
         * Keyed like getResource, by class name and JSON, and kept for 5 minutes. clearCaches
         * bumps the ProductSuggestion reason without a sub item.
         */
        fun getProductSuggestions(
            context: ServiceClientContextVod,
            params: ProductSuggestionsParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ProductSuggestionsV2>> {
            val key = ProductSuggestionsParams::class.simpleName + "_" + json.encodeToString(params)
            return productSuggestionCache.withManager(key, cacheManager, UpdateReason.ProductSuggestion) {
                context.productSuggestions(monitoringParams, params)
            }
        }

        /**
         * Detail resources share resourceCache and the Resource reason with searches, so the type
         * strings passed by the consumers tag both kinds of entry alike.
         */
        fun getDetail(
            context: ServiceClientContextVod,
            params: GetResourceParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<ResourceBaseResponse>> {
            val key = params.keyValue ?: json.encodeToString(params)
            return resourceCache.withManager(
                key,
                cacheManager,
                UpdateReason.Resource,
                subItemCb = { result -> result.data.type.type }
            ) {
                context.createResource(monitoringParams, params)
            }
        }

        /**
         * ListPricingMapper also calls this once per link, so teasers fetched for grids land in
         * this cache and later grids with the same key reuse them.
         */
        fun getTeaserGridItems(
            context: ServiceClientContextVod,
            params: GetTeaserParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<TeaserGridItem?>> {
            val key = params.keyValue ?: json.encodeToString(params)
            return teaserGridCache.withManager(key, cacheManager, UpdateReason.TeaserGridItems) {
                context.createResourceByServicePlace(monitoringParams, params)
            }
        }

        /**
         * Stores one entry under the empty key. Its fetch combines the VOD configuration with four
         * static resources.
         */
        fun getInfrastructure(
            context: ServiceClientContextVod,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<VoDInfrastructure>> {
            return infrastructureCache.withManager("", cacheManager, UpdateReason.VoDInfrastructure) {
                context.getVoDConfiguration(monitoringParams)
            }
        }

        /**
         * Uses a session of the VodMig scope, with no retry policy and no offline retry. The
         * mapping ids go to CusMigrationMapper as they are.
         */
        fun getMigrationStatus(
            context: ServiceClientContextVod,
            params: InitMigrationParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<InitMigrationResponse>> {
            return tokenObservable(TokenScope.VodMig, monitoringParams)
                .switchMap { tokens -> context.getMigrationStatus(tokens, monitoringParams, params) }
        }

        /**
         * Like getContentRights, this waits for the session and CacheRepository.ensureLoaded.
         * PurchaseFinishSubscriber clears the caches, and the caller gets the result 500 ms after
         * take(1L).
         */
        fun purchaseFinish(
            context: ServiceClientContextVod,
            params: PurchaseFinishParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<PurchaseFinishResponse>> {
            val request = Observables.combineLatest(
                tokenObservable(monitoringParams = monitoringParams).mapResponses(),
                CacheRepository.ensureLoaded(monitoringParams)
            ).switchMap { tokens -> context.finishPurchase(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(
                request.logEvents(TAG, "purchaseFinish").withReadOnlyPolicy(false),
                context.connectionManager
            ).take(1L).delay(500L, TimeUnit.MILLISECONDS).doOnNext { }
        }

        /**
         * PurchaseInitSubscriber runs before the 250 ms delay, so the caller sees the result only
         * after clearCaches has been triggered.
         */
        fun purchaseInit(
            context: ServiceClientContextVod,
            params: PurchaseInitParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<PurchaseInitResponse>> {
            val request = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.initPurchase(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(
                request.logEvents(TAG, "purchaseInit").withReadOnlyPolicy(false),
                context.connectionManager
            ).take(1L).delay(250L, TimeUnit.MILLISECONDS).doOnNext { }
        }

        /**
         * Neither a delay nor a cache update follows a purchase start; the stream ends with the
         * first result.
         */
        fun purchaseStart(
            context: ServiceClientContextVod,
            params: PurchaseStartParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<PurchaseStartResponse>> {
            val request = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.startPurchase(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(
                request.logEvents(TAG, "purchaseStart").withReadOnlyPolicy(false),
                context.connectionManager
            ).take(1L)
        }

        /**
         * Submits the rating. FtuFinishedDateConsumer bumps the first time usage date type, and
         * the first result arrives 300 ms later because delay comes before take.
         */
        fun getUserSettings(
            context: ServiceClientContextVod,
            params: Rating,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val request = tokenObservable(monitoringParams = monitoringParams)
                .mapResponses()
                .switchMap { tokens -> context.updateUserSettings(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(request.withReadOnlyPolicy(false), context.connectionManager)
                .delay(300L, TimeUnit.MILLISECONDS)
                .doOnNext { }
                .take(1L)
        }

        /**
         * Updates a bookmark. WatchlistUpdateConsumer refreshes the watchlist caches, and the
         * first result is delayed by 250 ms.
         */
        fun getLaneItems(
            context: ServiceClientContextVod,
            params: UpdateBookmarkParams,
            monitoringParams: SystemMonitoringParameter
        ): Observable<ServiceResult<Unit>> {
            val request = tokenObservable(monitoringParams = monitoringParams).mapResponses()
                .switchMap { tokens -> context.updateBookmark(tokens, monitoringParams, params) }
            return ObservableConnectionManager.retryWhenOffline(request.withReadOnlyPolicy(false), context.connectionManager)
                .delay(250L, TimeUnit.MILLISECONDS)
                .doOnNext { }
                .take(1L)
        }

        // @{ The calls the caches hand to the service client: each write call goes through its
        // mapper of CacheRequests and refreshes the caches it changes through its consumer.
        private fun ServiceClientContextVod.updatePersonalization(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: UpdateFenveLorParams) =
            Observable.just(tokens).switchMap(CacheRequests.FenveLorUpdateMapper(this, params, monitoringParams)).doOnNext(CacheRequests.FenveLorUpdateConsumer)

        /**
         * Observable.just(tokens).switchMap runs the mapper once for this token. The consumer in
         * doOnNext fires before the result leaves this stream, so the cache versions are bumped
         * first.
         */
        private fun ServiceClientContextVod.updatePersonalizationSubscription(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: PersonalizationOptionSubscriptionUpdateParams) =
            Observable.just(tokens).switchMap(CacheRequests.PersonalizationSubscriptionMapper(this, params, monitoringParams)).doOnNext(CacheRequests.PersonalizationSubscriptionConsumer)

        /**
         * Theme channel changes go through the personalization consumer, so they refresh the same
         * caches as an option subscription does.
         */
        private fun ServiceClientContextVod.updateThemeChannelSubscription(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: ThemeChannelSubscriptionUpdateParams) =
            Observable.just(tokens).switchMap(CacheRequests.ThemeChannelSubscriptionMapper(this, params, monitoringParams)).doOnNext(CacheRequests.PersonalizationSubscriptionConsumer)

        /**
         * Bookmark updates are followed by the watchlist consumer, which ties getLaneItems to the
         * watchlist ids and lanes.
         */
        private fun ServiceClientContextVod.updateBookmark(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: UpdateBookmarkParams) =
            Observable.just(tokens).switchMap(CacheRequests.BookmarkUpdateMapper(this, params, monitoringParams)).doOnNext(CacheRequests.WatchlistUpdateConsumer)

        private fun ServiceClientContextVod.updateUserSettings(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: Rating) =
            Observable.just(tokens).switchMap(CacheRequests.FtuFinishedDateMapper(this, params, monitoringParams)).doOnNext(CacheRequests.FtuFinishedDateConsumer)

        /**
         * Unlike the other writes, this calls the service client directly without a mapper, yet it
         * still ends in the FenveLor consumer.
         */
        private fun ServiceClientContextVod.deleteFenveLor(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: DeleteFenveLorParams) =
            Observables.fromSuspend { serviceClient.submitPlaybackStatus(this, params, tokens, monitoringParams) }.doOnNext(CacheRequests.FenveLorUpdateConsumer)

        // The second value is the mpx token that goes along with the deletion.
        private fun ServiceClientContextVod.deleteFromMyMovies(tokens: Pair<ServiceResult<LoginResult>, String>, monitoringParams: SystemMonitoringParameter, params: DeleteFromMyMoviesParams) =
            Observables.fromSuspend { serviceClient.submitRecording(this, params, tokens.first, tokens.second, monitoringParams) }
                .doOnNext { clearCaches(it.serviceData.version) }

        /**
         * initPurchase is the only purchase step here that pairs a mapper with a cache-clearing
         * subscriber before finish.
         */
        private fun ServiceClientContextVod.initPurchase(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: PurchaseInitParams) =
            Observable.just(tokens).switchMap(PurchaseInitMapper(this, params, monitoringParams)).doOnNext(PurchaseInitSubscriber)

        private fun ServiceClientContextVod.startPurchase(tokens: ServiceResult<LoginResult>, monitoringParams: SystemMonitoringParameter, params: PurchaseStartParams) =
            Observable.just(tokens).switchMap(PurchaseStartMapper(this, params, monitoringParams))

        /**
         * The explicit type argument widens the String of the pair to the String? that
         * PurchaseFinishMapper expects.
         */
        private fun ServiceClientContextVod.finishPurchase(tokens: Pair<ServiceResult<LoginResult>, String>, monitoringParams: SystemMonitoringParameter, params: PurchaseFinishParams) =
            Observable.just<Pair<ServiceResult<LoginResult>, String?>>(tokens).switchMap(PurchaseFinishMapper(this, params, monitoringParams)).doOnNext(PurchaseFinishSubscriber)

        private fun ServiceClientContextVod.getMigrationStatus(tokens: ServiceResult<MappingIds>, monitoringParams: SystemMonitoringParameter, params: InitMigrationParams) =
            Observable.just(tokens).switchMap(CusMigrationMapper(this, params, monitoringParams))

        /**
         * Passes the mapping ids and the URL to fetchUrlContent without any cache or consumer
         * step.
         */
        private fun ServiceClientContextVod.getContentFromURL(tokens: ServiceResult<MappingIds>, monitoringParams: SystemMonitoringParameter, url: String) =
            Observables.fromSuspend { serviceClient.fetchUrlContent(this, url, tokens, monitoringParams) }

        // Anonymous resources go out without waiting for the account's tokens.
        private fun ServiceClientContextVod.createResource(monitoringParams: SystemMonitoringParameter, params: GetResourceParams): Observable<ServiceResult<ResourceBaseResponse>> {
            // Logged-out requests use a fixed ServiceResult of Sam3LoggedOutResponse. All other
            // requests use the session stream of the default scope.
            val tokens = if (params.isAnonymous) Observable.just(ServiceResult<MappingIds>(Sam3LoggedOutResponse)) else tokenObservable(monitoringParams = monitoringParams)
            // fetchResourceIfModified is called with null for its three other optional arguments.
            // Each token emission starts a new fetch and switchMap drops the one still running.
            val request = tokens.switchMap { token -> Observables.fromSuspend { serviceClient.fetchResourceIfModified(this, params, null, null, token, null, monitoringParams) } }
            // Only the offline retry wraps resource reads. The write retry policy with its scope
            // revocation is not applied here.
            return ObservableConnectionManager.retryWhenOffline(request, connectionManager)
        }

        // An empty answer of the search reads as the empty response.
        private fun ServiceClientContextVod.createCustomResourceResponse(monitoringParams: SystemMonitoringParameter, params: EntitySearchParams): Observable<ServiceResult<ResourceBaseResponse>> {
            // Uses the raw session. A null data in the answer becomes EmptyResponse, keeping the
            // answer's serviceData.
            val request = tokenObservable(monitoringParams = monitoringParams).switchMap { token ->
                Observables.fromSuspend { serviceClient.fetchSubPage(this, params, token, monitoringParams) }
                    .map { ServiceResult(it.data ?: EmptyResponse, it.serviceData) }
            }
            return ObservableConnectionManager.retryWhenOffline(request, connectionManager)
        }

        private fun ServiceClientContextVod.createResourceByServicePlace(monitoringParams: SystemMonitoringParameter, params: GetTeaserParams): Observable<ServiceResult<TeaserGridItem?>> {
            // Fetches the teaser with the session. A result may carry null data, which
            // ListPricingMapper then treats as a missing teaser.
            val request = tokenObservable(monitoringParams = monitoringParams).switchMap { token ->
                Observables.fromSuspend { serviceClient.fetchTeaser(this, params, token, monitoringParams) }
            }
            return ObservableConnectionManager.retryWhenOffline(request, connectionManager)
        }

        private fun ServiceClientContextVod.fetchContinueWatchingLane(monitoringParams: SystemMonitoringParameter, params: ContinueWatchingParams): Observable<ServiceResult<ContinueWatchingLaneResponse>> =
            ContinueWatchingSupplier(monitoringParams, this, params)()

        private fun ServiceClientContextVod.productSuggestions(monitoringParams: SystemMonitoringParameter, params: ProductSuggestionsParams): Observable<ServiceResult<ProductSuggestionsV2>> =
            ProductSuggestionsSupplier(monitoringParams, this, params)()

        // A static resource goes out with the account's tokens only where needToken says so.
        private fun ServiceClientContextVod.staticResource(monitoringParams: SystemMonitoringParameter, url: String?, needToken: Boolean, needMpxToken: Boolean): Observable<ServiceResult<ResourceBaseResponse>> =
            createResource(monitoringParams, GetResourceParams(url.orEmpty(), isAnonymous = !needToken))

        // The infrastructure is read from the static resources that the VOD configuration links;
        // a resource the configuration does not link stays at its default.
        private fun ServiceClientContextVod.getVoDConfiguration(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<VoDInfrastructure>> =
            ServiceClientCacheConfiguration.fetchVodConfiguration(DcmManifestProvider.getInstance(), monitoringParams).switchMap { configuration ->
                fun resource(url: String?, reason: UpdateReason) =
                    if (url == null) Observable.just(ServiceResult<ResourceBaseResponse>(EmptyResponse))
                    else fetchCachedUrl(this, url, needMpxToken = false, needToken = true, type = reason, monitoringParams = monitoringParams)
                // combineLatest emits only once all four sources have a value, and again whenever
                // one of them emits anew. A null URL stands as EmptyResponse, which fails the
                // casts below and yields the default object; without a watchlistIdsUrl, for
                // example, the watchlist is WatchlistIdsResponse().
                Observables.combineLatest(
                    resource(configuration.data.instantUsagePartnersUrl, UpdateReason.StaticResourceInstantUsagePartners),
                    resource(configuration.data.watchlistIdsUrl, UpdateReason.StaticResourceWatchlistIds),
                    resource(configuration.data.myMovieIdsUrl, UpdateReason.StaticResourceMyMovieIds),
                    resource(configuration.data.channelAppsUrl, UpdateReason.StaticResourceGeneral),
                ) { partners, watchlist, myMovies, channelApps ->
                    ServiceResult(VoDInfrastructure(
                        instantUsagePartners = partners.data as? InstantUsagePartnerResponse ?: InstantUsagePartnerResponse(),
                        watchlist = watchlist.data as? WatchlistIdsResponse ?: WatchlistIdsResponse(),
                        myMovies = myMovies.data as? MyMoviesInfoResponse ?: MyMoviesInfoResponse(),
                        channelApps = channelApps.data as? ChannelAppMapResponse ?: ChannelAppMapResponse.default,
                    ), configuration.serviceData)
                }
            }

        /**
         * This is the step that switchMapContext calls. apply returns either the rebuilt grid or
         * the input unchanged.
         */
        private fun ServiceClientContextVod.applyPricing(result: ServiceResult<ResourceBaseResponse>, monitoringParams: SystemMonitoringParameter) =
            ListPricingMapper(this, monitoringParams).apply(result)
        // @}

        // On an authentication error of a call that is not read only, the tokens of the
        // Taa and TvHubs scopes are invalidated before the call is retried
        private class ErrorHandler(private val readOnlyCall: Boolean) : (Throwable) -> Observable<Long> {

            // Example: a VodAuthenticationRequiredError with readOnlyCall false emits 0L once,
            // after revoking the two scopes at error.version. The same error on a read-only call,
            // or any other error, comes back as Observable.error.
            override fun invoke(error: Throwable): Observable<Long> {
                if (error is VodAuthenticationRequiredError && !readOnlyCall) {
                    return Observable.just(0L).doOnNext {
                        ApplicationClientSam.revokeScope(TokenScope.Taa, error.version)
                        ApplicationClientSam.revokeScope(TokenScope.TvHubs, error.version)
                    }
                }
                return Observable.error(error)
            }
        }

    }
}
