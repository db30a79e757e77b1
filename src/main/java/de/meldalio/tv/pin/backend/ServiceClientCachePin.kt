/*
 * Builds cached reactive streams for parental-unblock sessions and comfort-feature status on top
 * of a ParentalUnblockService. getParentalBlockingStatus starts each stream with a locally built
 * response derived from the comfort-feature status. It fetches from the service client only when
 * getParentalUnblock pushes matching parameters into the shared parentalUnblockParams subject.
 * getComfortFeatureStatus works the same way: it seeds an inactive local result and fetches when
 * observeComfortFeatureStatus pushes parameters. A fetched comfort result then calls updateCache
 * with ResetAllParentalUnblocks. Both caches register with one cacheManager, grouped by
 * UpdateReason.
 */
package de.meldalio.tv.pin.backend

import cache.json
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withManager
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.serialization.encodeToString
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import parental.model.ComfortFeatureParameter
import parental.model.ComfortFeatureResponse
import parental.model.ParentalBlockingStatusParameter
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse
import parental.model.SessionMetaInfo
import parental.model.UserActionData as UserAction
import pin.backend.ParentalUnblockService
import java.util.Date
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

internal class ServiceClientCachePin {
    companion object {
        /**
         * Passed as the first two duration arguments of both caches, with zero seconds as the
         * third.
         */
        private val cacheMinTime = 12.hours

        /**
         * Shared by both caches through withManager; updateCache forwards version bumps for a
         * given UpdateReason to it.
         */
        internal val cacheManager = ObservableCacheManager<UpdateReason>()
        private val pinSessionCache =
            ObservableCache<ServiceResult<ParentalUnblockSessionResponse>>(cacheMinTime, cacheMinTime, 0.seconds, "PinSessions")
        private val comfortFeatureCache =
            ObservableCache<ServiceResult<ComfortFeatureResponse>>(cacheMinTime, cacheMinTime, 0.seconds, "ComfortFeature")
        /**
         * BehaviorSubject replays its latest value, so a comfort-feature stream created after a
         * push still sees the most recent request parameters.
         */
        private val comfortFeatureParams = BehaviorSubject.create<ComfortFeatureParameter>()
        /**
         * Fed by getParentalUnblock and read by every blocking-status stream, each of which keeps
         * only the parameters matching its own content and scenario.
         */
        private val parentalUnblockParams = BehaviorSubject.create<ParentalUnblockParameter>()

        fun getParentalUnblock(
            context: ParentalUnblockService,
            params: ParentalUnblockParameter
        ): Observable<ParentalUnblockSessionResponse> {
            // Abort responses count as final only if created after this moment, so a stale Abort
            // from an earlier attempt does not end this request.
            val time = Date()
            // Two subscriptions to the same status: the first pushes the request at most once and
            // then stops, while the second keeps listening. The filter passes only final outcomes:
            // unblocked by PIN, unblocked by an honoured comfort feature, or a fresh Abort.
            // Because both branches can deliver the same response, the distinct key built from
            // content, scenario, blocked flag, createTime millis and state lets it through once.
            return Observable.merge(
                getParentalBlockingStatus(
                    context, ParentalBlockingStatusParameter(
                        params.content,
                        params.scenario,
                        params.timeout
                    )
                )
                    .doOnNext {
                        // If the first status is unblocked and the comfort feature is honoured,
                        // nothing is pushed and no fetch happens; the ComfortFeature response then
                        // passes the filter directly.
                        if(it.isBlocked || params.ignoreComfortFeature) {
                            parentalUnblockParams.onNext(params)
                        }
                    }
                    .take(1),
                //Keep running since the event can occur at any time
                getParentalBlockingStatus(
                    context, ParentalBlockingStatusParameter(
                        params.content,
                        params.scenario,
                        params.timeout
                    )
                )
            ).filter { response ->
                //We want to auto complete the parent stream if the unblock has happened
                ((!response.isBlocked && response.sessionState == ParentalUnblockSessionState.Pin)
                        //We have a comfort feature and the parameter is not set to ignore it -> completed
                        || (!response.isBlocked && !params.ignoreComfortFeature && response.sessionState == ParentalUnblockSessionState.ComfortFeature)
                        //Unblock was aborted after this request was made -> completed
                        || (response.createTime > time && response.sessionState == ParentalUnblockSessionState.Abort
                        ))
            }.distinct {
                "${it.content} ${it.scenario} ${it.isBlocked} ${it.createTime.time} ${it.sessionState}"
            }
        }

        fun getParentalBlockingStatus(
            context: ParentalUnblockService,
            params: ParentalBlockingStatusParameter
        ): Observable<ParentalUnblockSessionResponse> {
            // The cache key is keyValue when present, otherwise the JSON of the parameters. The
            // entry is grouped under ResetAllParentalUnblocks, and the lambda derives content plus
            // scenario from each result.
            val cache = pinSessionCache.withManager(
                params.keyValue ?: json.encodeToString(params),
                cacheManager,
                UpdateReason.ResetAllParentalUnblocks,
                { it.data.content + it.data.scenario }
            ) {
                // Comfort status is always queried with ComfortFeatureParameter(0L). It is
                // combined with a Local seed for this content and scenario plus any pushed
                // parameters. switchMap drops a pending fetch when newer parameters arrive.
                Observables.combineLatest(
                    getComfortFeatureStatus(
                        context,
                        ComfortFeatureParameter(0L)
                    ),
                    Observable.merge(
                        Observable.just(
                            ParentalUnblockParameter(
                                params.content, params.scenario, params.timeout,
                                userActionData = UserAction.Local
                            )
                        ), parentalUnblockParams
                    )
                ).filter { (_, response) ->
                    response.content == params.content && response.scenario == params.scenario
                }.switchMap { (comfortFeatureStatus, parentalUnblock) ->

                    if (parentalUnblock.userActionData == UserAction.Local) {
                        // For example, an active comfort feature with remainingSeconds 300 yields
                        // isBlocked false, lifeTime 300 and state ComfortFeature. An inactive one
                        // yields isBlocked true, lifeTime 0 and state Reset.
                        Observable.just(
                            ServiceResult(
                                ParentalUnblockSessionResponse(
                                    content = parentalUnblock.content,
                                    scenario = parentalUnblock.scenario,
                                    isBlocked = !comfortFeatureStatus.isActive,
                                    lifeTime = if (comfortFeatureStatus.isActive) {
                                        comfortFeatureStatus.remainingSeconds
                                    } else 0,
                                    sessionState = if (comfortFeatureStatus.isActive) {
                                        ParentalUnblockSessionState.ComfortFeature
                                    } else {
                                        ParentalUnblockSessionState.Reset
                                    }
                                ),
                                ServiceData(Date())
                            )
                        )
                    } else {
                        // Non-local parameters come from getParentalUnblock and trigger a real
                        // fetch, with the suspend call bridged into an Observable.
                        val metaInfo = SessionMetaInfo(parentalUnblock)
                        Observables.fromSuspend {
                            context.serviceClient.fetchParentalUnblock(
                                context, metaInfo
                            )
                        }
                    }
                }

            }
            // Callers receive only the response, without the ServiceResult wrapper and its
            // ServiceData.
            return cache.map {
                it.data
            }
        }

        fun getComfortFeatureStatus(
            context: ParentalUnblockService,
            params: ComfortFeatureParameter
        ): Observable<ComfortFeatureResponse> {
            // Grouped under ResetComfortFeature, so it is kept apart from the blocking-status
            // entries.
            val cache = comfortFeatureCache.withManager(
                params.keyValue ?: json.encodeToString(params),
                cacheManager,
                UpdateReason.ResetComfortFeature
            ) {
                // The Local seed gives an immediate inactive result (false, 0) without a network
                // call; only parameters pushed through comfortFeatureParams reach the service.
                Observable.merge(
                    Observable.just(ComfortFeatureParameter(0L, UserAction.Local)), comfortFeatureParams
                ).switchMap { comfortFeature ->
                    if (comfortFeature.userActionData == UserAction.Local) {
                        Observable.just(
                            ServiceResult(
                                ComfortFeatureResponse(false, 0L),
                                ServiceData(Date())
                            )
                        )
                    } else {
                        val metaInfo = SessionMetaInfo(comfortFeature)
                        Observables.fromSuspend {
                            context.serviceClient.fetchComfortFeature(
                                context, metaInfo
                            )
                        }.doOnNext {
                                // A changed comfort state affects every blocking status, so each
                                // fetched result signals ResetAllParentalUnblocks with a new
                                // version.
                                updateCache(UpdateReason.ResetAllParentalUnblocks, MetaInfoVersion.next())
                        }
                    }
                }
            }

            return cache.map {
                it.data
            }
        }

        /**
         * Emits a single Unit after the first cached status, whatever the outcome. When that
         * status is inactive, it also pushes the parameters so the cached stream fetches fresh
         * data.
         */
        fun observeComfortFeatureStatus(context: ParentalUnblockService, params: ComfortFeatureParameter): Observable<Unit> {
            return getComfortFeatureStatus(context, params).doOnNext {
                if (!it.isActive) comfortFeatureParams.onNext(params)
            }.take(1).map {}
        }

        internal fun updateCache(
            reason: UpdateReason,
            version: MetaInfoVersion,
            subItem: String? = null
        ) {
            // The log message is built lazily inside the lambda.
            Logger.debug(TAG) { "updateCache triggered. reason: $reason, version: $version, subItem: $subItem" }
            cacheManager.updateVersion(reason, version, subItem)
        }

    }

    /**
     * Each value names a group of cache entries registered through withManager that updateCache
     * can address together.
     */
    internal enum class UpdateReason {
        ResetAllParentalUnblocks,
        ResetComfortFeature
    }
}
