/*
 * Caches CTS backend answers for the whole process and refreshes them when a change of the
 * matching kind is reported. Each read goes through an ObservableCache bound with withManager to
 * the shared cacheManager under an UpdateReason, keyed by the request's parameters. Writes such as
 * scheduling or deleting recordings, storing settings or changing user lists run once through
 * recordingCall or CachedUserDataSupplier. They then raise a version through refreshCache,
 * invalidate or logCacheUpdate, which makes the affected caches fetch again. Media selection keeps
 * concurrency locks in a shared map until the subscriber disposes. The recording list merges
 * several cached streams and can start delayed background deletions.
 */
package de.meldalio.tv.cts.backend

import cts.model.ExtendedBookmarkIndex
import cts.model.UserToken
import cts.model.resolveProfile
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import app.config3.CtsConfiguration
import de.meldalio.rxjava.fromSuspend
import feeds.CategoriesData
import feeds.CategoryFeedParams
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import feeds.ProgramFeedParams
import feeds.groupByScheme
import feeds.sortTree
import kotlinx.coroutines.delay
import app.monitoring.context.SystemMonitoringParameter
import recording.RecordingAutoDelete
import recording.ScheduleRecordingParams
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import meta.info.cache.mapItem
import meta.info.cache.mergeMetaInfo
import java.time.Duration
import java.time.ZonedDateTime
import app.rx.extensions.awaitFirst
import app.tuple.Tuple1
import cts.model.MediaSelectorParams
import cts.model.CtsSmilInfo as SmilInfo
import cts.model.CtsConcurrencyInfo
import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import recording.GetRecordingsParams
import recording.GetRecordingsResponse
import recording.NPvrInfo
import cts.model.GetBookmarksParams
import cts.model.BookmarkData
import cts.model.Settings
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import cts.model.UserTokenResponse
import de.meldalio.tv.cts.common.CTSSelectorServiceEntitlementValidationError
import dnscache.RestClientOptions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.mapItems
import recording.GuidWrapper
import app.config3.CtsBaseConfiguration
import app.coroutines.launchOnBackground
import app.login3.ApplicationClientSam
import app.rx.extensions.logOnEvents
import app.rx.extensions.startWithTimeout
import cts.model.ConsumerAccountSettings
import cts.model.UserListItem
import de.meldalio.tv.cts.common.CTSConflictError
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import io.reactivex.rxjava3.functions.Function
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx3.awaitFirstOrNull
import cts.model.BookmarkUpdate
import meta.info.cache.mergeMetaInfoFrom
import meta.info.cache.timeTakenMs
import recording.SingleRecordingItem
import java.util.Optional
import java.util.concurrent.TimeUnit
import app.rx.extensions.retryForTokens
import cts.model.ExtendedBookmarkIndex as BookmarkIndex
import cts.model.ApplicableDistributionRightsResponse
import cts.model.UserListResponse
import cts.model.UpdateUserListParams
import cts.model.DeleteUserListParams
import cts.model.SettingsParams
import meta.info.cache.CachedServiceResult
import cts.model.GetUserListParams
import cts.model.TokenParams
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableCacheManager
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.withManager
import de.meldalio.tv.cts.common.CTSAuthorizationError
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import de.meldalio.tv.cts.common.CTSSelectorServiceInvalidAuthTokenError
import de.meldalio.tv.cts.common.CTSNotRegisteredError
import de.meldalio.util.log.Logger
import feeds.ProgramFeedResponse
import feeds.ChannelCollection
import app.tuple.Tuple4
import app.user.BookmarkListItem
import cts.model.Bookmark
import recording.ExtendedRecordingsList
import recording.GetSeriesRecordingsParams
import recording.ScheduleSeriesRecordingParams
import recording.SeriesItemCount
import recording.UpdateRecordingParams
import recording.UpdateSeriesRecordingParams
import app.user.UserChannelData
import app.user.FavoriteListData
import de.meldalio.tv.cts.model.ContextType
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.sync.Mutex
import kotlin.time.Duration.Companion.seconds

/**
 * The caches, locks, jobs and counters are all in the companion object, so every instance and
 * every nested function class shares one set of them for the whole process.
 */
class ServiceClientCacheCTS(
    private val monitoringParameter: SystemMonitoringParameter,
    private val service: ServiceClientCTS,
    userSessionObservable: Observable<Optional<UserToken>>,
    consumerAccountSettingsSessionObservable: Observable<ConsumerAccountSettings>,
    applicationClientVod: ApplicationClientVod
) {
    /**
     * Schedules one recording and, when auto-delete is off, follows it with the auto-delete
     * setting. The emitted value is always the scheduling response. A failing scheduling call ends
     * the block before any follow-up is sent.
     */
    private class ScheduleRecordingFunction (private val session: SyncSession, private val params: ScheduleRecordingParams, private val monitor: SystemMonitoringParameter, private val autoDelete: RecordingAutoDelete) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Unit>> {
        override operator fun invoke (configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>): Observable<ServiceResult<Unit>> {
            return Observables.fromSuspend {
                var response = session.serviceClient.run {
                    submitRating(configuration, infrastructure, params, monitor)
                }
                // With auto-delete on, no follow-up call is made and the response goes out at
                // once.
                if (autoDelete.autoDelete) {
                    return@fromSuspend response
                }
                // wait before sending the auto-delete update for the scheduled recording
                delay(shortDelay)
                // The result of this update is discarded. It only has to finish before the
                // scheduling response is returned.
                session.serviceClient.run {
                    updateProfile(configuration, infrastructure, autoDelete, monitor)
                }
                return@fromSuspend response
            }
        }
    }
    /**
     * Gives getBookmarks a single empty bookmark index with default meta info, so an empty user
     * token causes no server call.
     */
    private object EmptyResponseSupplier : () -> Observable<ServiceResult<ExtendedBookmarkIndex>> {
        override operator fun invoke (): Observable<ServiceResult<ExtendedBookmarkIndex>> {
            return Observable.just(ServiceResult(ExtendedBookmarkIndex.empty))
        }
    }
    /**
     * Runs when scheduling fails with CTSConflictError. It raises a fresh version for every
     * UpdateReason, so all cached CTS answers are fetched again.
     */
    private object ConflictLogger : () -> Unit {
        override operator fun invoke () {
            invalidate(MetaInfoVersion.next(), "conflict: scheduleRecordingWithAutoDelete")
        }
    }
    /**
     * Loads the category feed and turns the raw tree into CategoriesData by sorting it first and
     * grouping it by scheme second. mapItem keeps the response's meta info.
     */
    private class CategoriesSupplier (private val session: SyncSession, private val params: CategoryFeedParams, private val monitor: SystemMonitoringParameter) : () -> Observable<ServiceResult<CategoriesData>> {
        override operator fun invoke (): Observable<ServiceResult<CategoriesData>> {
            return Observables.fromSuspend {
                var response = session.serviceClient.run {
                    loadBanner(session, params, monitor)
                }
                response.mapItem {
                    CategoriesData(it.sortTree().groupByScheme())
                }
            }
        }
    }
    /**
     * Resolves every program of a schedule response for the account. Because combineLatest is
     * used, each new configuration or account settings emission maps the same feed response again
     * and emits a new result. Meta info is merged from the feed, the configuration and the account
     * settings.
     */
    internal class FeedResponseMapper (private val monitor: SystemMonitoringParameter, private val session: SyncSession) : Function<ServiceResult<ChannelScheduleFeedResponse>, ObservableSource<out ServiceResult<ChannelScheduleFeedResponse>>> {
        override fun apply (feedResponse: ServiceResult<ChannelScheduleFeedResponse>): ObservableSource<out ServiceResult<ChannelScheduleFeedResponse>> {
            return Observables.combineLatest(
                    ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitor),
                    getAccountSettings(session, monitor)
            ).map { (bootstrap, accountSettings) ->
                var info = mergeMetaInfo(listOf(feedResponse, bootstrap, accountSettings))
                // Only the program inside each listing changes. A null listings list or a null
                // program stays null, and entries and listings keep their order.
                var entries = feedResponse.data.entries.map {
                    it.copy(
                            listings = it.listings?.map {
                                it.copy(
                                        program = it.program?.resolveProfile(accountSettings.data.subscriberType, bootstrap.data.accountPid)
                                )
                            }
                    )
                }
                ServiceResult(feedResponse.data.copy(entries = entries), info)
            }
        }
    }
    /**
     * Adds thumbnails to programs in a schedule that lack them, but only when the requested time
     * span touches the window around now. Otherwise the response passes through unchanged.
     */
    internal class ProgramFeedFilter (private val params: ChannelScheduleParams, private val monitor: SystemMonitoringParameter) : Function<ServiceResult<ChannelScheduleFeedResponse>, ObservableSource<out ServiceResult<ChannelScheduleFeedResponse>>> {
        override fun apply (feedResponse: ServiceResult<ChannelScheduleFeedResponse>): ObservableSource<out ServiceResult<ChannelScheduleFeedResponse>> {
            // Example at 12:00: now becomes 10:00 and futureNow becomes 10:00 the next day. A span
            // from 09:00 to 11:00 matches because its end lies inside the window. A span from
            // 08:00 to exactly 10:00 does not, because all comparisons are strict.
            var now = ZonedDateTime.now().toInstant().minus(Duration.ofHours(2))
            var futureNow = now.plus(Duration.ofHours(24))
            var startTime = params.startTime.toInstant()
            var endTime = params.endTime.toInstant()
            // only schedules overlapping the window from two hours ago to 22 hours ahead get their thumbnails completed
            var showProgramsGuids = if (startTime.compareTo(now) > 0 && startTime.compareTo(futureNow) < 0 || endTime.compareTo(now) > 0 && endTime.compareTo(futureNow) < 0 || startTime.compareTo(now) < 0 && endTime.compareTo(futureNow) > 0) {
                // Collects the guids of programs whose thumbnails are null or empty. Null listings
                // count as empty and listings without a program are skipped.
                feedResponse.data.entries.flatMap { it.listings.orEmpty() }.filter { it.program?.thumbnails.isNullOrEmpty() }.mapNotNull { it.program?.guid }
            } else emptyList()
            // Only the first configuration is used. The thumbnails-only program feed is requested
            // through SyncSession.instance, not through a session of this mapper, and its answer
            // is cached by feedPrograms.
            return if (!showProgramsGuids.isNullOrEmpty()) ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitor).take(1).switchMap { cfg ->
                feedPrograms(SyncSession.instance, ProgramFeedParams(feedUrl = cfg.data.feedUrls.allPrograms, guids = showProgramsGuids, onlyThumbnails = true), monitor)
            }.map { programResponse ->
                if (programResponse.data.entries.isNotEmpty()) ServiceResult(
                        feedResponse.data.copy(entries = feedResponse.data.entries.map {
                            // Only the thumbnails change. Entries, listings and all other program
                            // fields are copied unchanged.
                            it.copy(listings = it.listings?.map {
                                // The program feed's thumbnails win when it has an entry for the
                                // guid. Otherwise the program keeps its own thumbnails, which may
                                // be null or empty.
                                it.copy(program = it.program?.let { val e = it.copy(thumbnails = (programResponse.data.getEntryByGuid(it.guid)?.thumbnails ?: it.thumbnails)); e })
                            })
                        }),
                        mergeMetaInfo(listOf(feedResponse, programResponse))
                ) else feedResponse
            } else Observable.just(feedResponse)
        }
    }

  /**
   * Pulls the user token out of the token response, for use with mapItems.
   */
  private object ResultValueMapper : (UserTokenResponse) -> UserToken {
    override fun invoke(response: UserTokenResponse) = response.userToken
  }

  /**
   * Wraps the token in Tuple1 so a missing token can travel as Tuple1(null), since RxJava streams
   * cannot emit null.
   */
  private object ResultWrapMapper :
    io.reactivex.rxjava3.functions.Function<ServiceResult<UserToken>, Tuple1<ServiceResult<UserToken>?>> {
    override fun apply(infrastructure: ServiceResult<UserToken>): Tuple1<ServiceResult<UserToken>?> {
      return Tuple1(infrastructure)
    }
  }

  /**
   * On each timer tick, reports an Infrastructure update failure with the error's version, which
   * refreshes the token cache. The cast requires the error to be a
   * CTSSelectorServiceEntitlementValidationError. Any other type throws ClassCastException on the
   * first tick.
   */
  private class EntitlementErrorConsumer(private val error: Throwable) : Consumer<Long> {
    override fun accept(result: Long) = reportEntitlementError(result)
    private fun reportEntitlementError(elapsed: Long) {
      logUpdateFailure(
        UpdateReason.Infrastructure,
        (error as CTSSelectorServiceEntitlementValidationError).version,
        error.toString()
      )
    }
  }

  /**
   * Receives the negated logged-in state from selectMedia. A signed-out user (true) goes on
   * without a token. A signed-in user gets the cached CTS token for the session's authentication
   * data.
   */
  private class MediaSelectorMapper(
    private val session: SyncSession, private val monitoring: SystemMonitoringParameter
  ) :
    io.reactivex.rxjava3.functions.Function<Boolean, ObservableSource<Tuple1<ServiceResult<UserToken>?>>> {
    override fun apply(result: Boolean): ObservableSource<Tuple1<ServiceResult<UserToken>?>> {
      return if (result) {
        // The explicit type argument lets the tuple carry null, matching what the other branch
        // emits.
        Observable.just(Tuple1<ServiceResult<UserToken>?>(null))
      } else {
        getInfrastructure(
          session, session.authenticationData, monitoring
        ).mapItems(ResultValueMapper).map(ResultWrapMapper)
      }
    }
  }

  /**
   * Runs on CTSConflictError from a recording deletion or a series update. It invalidates every
   * UpdateReason with a fresh version.
   */
  private object LogConflictAction : () -> Unit {
    override fun invoke() {
      logServiceResult(MetaInfoVersion.next(), "conflict: deleteRecording")
    }
  }

  /**
   * After a deletion succeeds, every cache entry older than the deletion's result version is
   * refreshed, so the recording list and the recorder's use are fetched again.
   */
  private object LogDeleteRecordingConsumer : Consumer<ServiceResult<Unit>> {
    private fun logDeleteRecording(serviceResult: ServiceResult<Unit>) {
      val serviceData = serviceResult.serviceData
      logServiceResult(serviceData.version, "deleteRecording")
    }

    override fun accept(result: ServiceResult<Unit>) = logDeleteRecording(result)
  }

  /**
   * Logs a batch deletion and invalidates all caches only when the flag is true. The count in the
   * message is the number of guids requested, not the number deleted. For example, 3 guids with 2
   * deletions logs "deleteListOfRecordings (3)".
   */
  private class DeleteListLogConsumer(
    private val observable: Boolean, private val value: List<GuidWrapper>
  ) : Consumer<ServiceResult<Int>> {
    private fun logDeleteListResult(serviceResult: ServiceResult<Int>) {
      if (observable) {
        val serviceData = serviceResult.serviceData
        logServiceResult(serviceData.version, "deleteListOfRecordings", "${value.size}")
      }
    }

    override fun accept(result: ServiceResult<Int>) = logDeleteListResult(result)
  }

  /**
   * Pairs the CTS configuration with the token tuple. It emits once per configuration emission,
   * and selectMedia keeps only the first.
   */
  private class InfrastructureMediaMapper(private val monitoring: SystemMonitoringParameter) :
    io.reactivex.rxjava3.functions.Function<Tuple1<ServiceResult<UserToken>?>, ObservableSource<Pair<CtsConfiguration, ServiceResult<UserToken>?>>> {
    override fun apply(infrastructure: Tuple1<ServiceResult<UserToken>?>) =
      ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitoring).map {
        it.data to infrastructure.value1
      }
  }

  /**
   * Carries the arguments of one media selection into a suspend call that fromSuspend can run.
   */
  private class MediaSelectorCall(
    private val config: CtsConfiguration,
    private val userToken: ServiceResult<UserToken>?,
    private val session: SyncSession,
    private val params: MediaSelectorParams,
    private val monitoring: SystemMonitoringParameter,
    private val restClientOptions: RestClientOptions
  ) : suspend () -> Pair<ServiceResult<SmilInfo>, Int> {
    override suspend fun invoke(): Pair<ServiceResult<SmilInfo>, Int> {
      return mediaSelectorWithConfig(session, params, monitoring, restClientOptions, config, userToken)
    }
  }

  /**
   * Carries a selection number into the suspend release of its concurrency lock.
   */
  private class ReleaseSelectorCall(
    private val before: Int,
    private val session: SyncSession,
    private val monitoring: SystemMonitoringParameter,
    private val restClientOptions: RestClientOptions
  ) : suspend () -> Unit {
    override suspend fun invoke() {
      releaseSelector(session, monitoring, restClientOptions, before)
    }
  }

  /**
   * The scope argument is ignored. The release is launched with launchOnBackground instead.
   */
  private class ScopedReleaseSelectorCall(
    private val before: Int,
    private val session: SyncSession,
    private val monitoring: SystemMonitoringParameter,
    private val restClientOptions: RestClientOptions
  ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
      releaseSelectorInBackground(session, monitoring, restClientOptions, before)
    }
  }

    /** What a cache update or invalidation is about; each kind's entries are refreshed on its own. */
    enum class UpdateReason {
        /**
         * invalidate(version, info) goes over values(), so a new value here is included in every
         * global invalidation without further changes.
         */
        Infrastructure, AccountSettings, Settings, UserLists, Bookmarks, FeedChannelSchedule,
        RecordingListExtended, PvrInfo, Recordings, DistributionRights, Channels
    }

    /**
     * Everything in here is process-wide state shared by all callers and sessions.
     */
    companion object {
        val tag: String get() = TAG

        /**
         * A single manager holds the version of every UpdateReason. All caches below are bound to
         * it through withManager.
         */
        internal val cacheManager = ObservableCacheManager<UpdateReason>()
        /**
         * Token answers are keyed by the token parameters' keyValue in getInfrastructure.
         */
        private val infrastructureCache = ObservableCache<ServiceResult<UserTokenResponse>>(instanceName = "CTS_Infrastructure")
        private val accountSettingsCache = ObservableCache<ServiceResult<ConsumerAccountSettings>>(instanceName = "CTS_AccountSettings")
        /**
         * Shares UpdateReason.FeedChannelSchedule with the channel schedule cache, so a schedule
         * refresh also refetches cached program feeds.
         */
        private val programFeedCache = ObservableCache<ServiceResult<ProgramFeedResponse>>(instanceName = "CTS_ProgramFeed")

        /** The pending bookmark sync of BookmarksFetcher2 (its server calls run five seconds after a change); a newer sync cancels it. */
        internal var pruneJob: Job? = null

        /** The pause between a change and the follow-up call that depends on it. */
        internal val shortDelay = 1.seconds

        /** When the channel schedule was last loaded. */
        internal var lastUpdateTime: ZonedDateTime? = null

        /** Serializes the user list item changes. */
        internal val updateMutex = Mutex()

        /** The concurrency locks of the running media selections, by selection number. */
        private val selectorLocks = ConcurrentHashMap<Int, CtsConcurrencyInfo>()
        /**
         * Hands out selection numbers starting at 1, one per media selection, whether or not the
         * answer held a lock.
         */
        private val selectorCount = AtomicInteger()

        /**
         * Unlike most caches here, entries hold CachedServiceResult, which also carries cache data
         * beside the answer.
         */
        private val userListsCache = ObservableCache<CachedServiceResult<UserListResponse>>(instanceName = "CTS_UserLists")

        /** Logs the cache's subscriptions, answers and errors under its tag. */
        fun <T : Any> withCacheLogging(source: Observable<T>): Observable<T> = source.logOnEvents(TAG, "cache")

        /** [withCacheLogging] in the form CachedUserListsSupplier calls it. */
        fun <T : Any> Observable<T>.withCacheGuard(): Observable<T> = withCacheLogging(this)

        /** A change of [reason] went through: the cached answers of [subItem] older than [version] are refreshed. */
        fun logCacheUpdate(reason: UpdateReason, version: MetaInfoVersion, info: String, subItem: String?) {
            Logger.debug(TAG) { "$info: $reason $subItem, version: $version" }
            // With a non-null subItem, only that sub item's entries are expected to be outdated. A
            // null subItem covers the whole reason.
            cacheManager.updateVersion(reason, version, subItem)
        }

        /** The user's lists of [params]'s context (and title), cached per context and title. */
        fun getUserLists(session: SyncSession, params: GetUserListParams, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<UserListResponse>> =
            userListsCache.withManager("${params.context}/${params.title}", cacheManager, UpdateReason.UserLists, subItemCb = { params.context },
                afterRetry = UserListsCacheWrapper) {
                // The key joins context and title, so two requests that differ only in title get
                // separate entries. The context is passed as the sub item used for versioned
                // refreshes.
                CachedUserDataSupplier(session, monitoring, true, UserListsFetcher(session, params, monitoring))()
            }

        /**
         * Makes the first user list of [params]'s context hold [params]'s items (items are told
         * apart by [keyOf]); the cached lists of the context are refreshed after it.
         */
        fun updateUserListItems(session: SyncSession, params: UpdateUserListParams, monitoring: SystemMonitoringParameter, keyOf: (UserListItem) -> String): Observable<ServiceResult<Unit>> =
            CachedUserDataSupplier(session, monitoring, false, UserListItemsLoader(session, params, monitoring, keyOf))().take(1)

        /** Deletes the user list of [parameter]; the cached user lists are refreshed after it. */
        fun getSelectorStatus(sessionAuthentication: SyncSession, parameter: DeleteUserListParams, monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<UserListResponse>> =
            recordingCall(sessionAuthentication, monitoringParameter) { configuration, token ->
                Observables.fromSuspend { sessionAuthentication.serviceClient.loadSettings(configuration, token, parameter, monitoringParameter) }
            }.doOnNext { refreshCache(UpdateReason.UserLists, it.serviceData.version, "deleteUserList") }

        /**
         * Channel stations and distribution rights are stored as CachedServiceResult with cache
         * data.
         */
        private val channelStationsCache = ObservableCache<CachedServiceResult<ChannelStationsFeedResponse>>(instanceName = "CTS_ChannelStations")
        private val distributionRightsCache = ObservableCache<CachedServiceResult<ApplicableDistributionRightsResponse>>(instanceName = "CTS_DistributionRights")
        private val categoriesCache = ObservableCache<ServiceResult<CategoriesData>>(instanceName = "CTS_Categories")

        /** The stations of the channel stations feed [params], each marked entitled where the account is, cached per feed. */
        fun getFeedChannelStations(session: SyncSession, params: ChannelStationParams, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<ChannelStationsFeedResponse>> =
            channelStationsCache.withManager(params.feedUrl + params.queryPairs, cacheManager, UpdateReason.Channels) {
                // The key is the feed URL followed by its query pairs. The load is retried through
                // the session's connection manager when the device is offline.
                ObservableConnectionManager.retryWhenOffline(ChannelStationsFeedSupplier(session, monitoring, params)(), session.connectionManager)
            }

        /** The account's distribution rights (with the user token); empty and Unknown while they do not come. */
        fun getDistributionRights(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<ApplicableDistributionRightsResponse>> =
            distributionRightsCache.withManager("distributionRights", cacheManager, UpdateReason.DistributionRights, afterRetry = DistributionRightsSupplier) {
                // The distribution rights are fetched with the user token and cached under the
                // fixed key "distributionRights".
                CachedUserDataSupplier(session, monitoring, false, DistributionRightsFunction(session, monitoring))()
            }

        /** The entitled channels feed for the account's distribution rights, in the rights' user state. */
        fun getEntitledChannels(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<EntitledChannelsResponse>> =
            Observables.combineLatest(
                ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitoring),
                getDistributionRights(session, monitoring)
            ).switchMap { (configuration, rights) ->
                Observables.fromSuspend {
                    // Built anew for each combined emission. switchMap drops an unfinished load
                    // when the configuration or the rights change.
                    val params = EntitledChannelsParams(feedUrl = configuration.data.feedUrls.entitledChannels, distributionRights = rights.data.getApplicableDistributionRightsResponse)
                    // The rights' cache data is attached, so the entitled channels answer reports
                    // the cache state of the rights it was built from.
                    CachedServiceResult(session.serviceClient.loadEpg(session, params, monitoring), rights.cacheData)
                }
            }

        /** The user's personal channel list (numbers and hidden channels). */
        fun getLiveChannels(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<UserChannelData>> =
            getUserLists(session, GetUserListParams(ContextType.LiveTvChannels), monitoring)
                .map { CachedServiceResult(it.data.let(UserListMapper), it.serviceData, it.cacheData) }

        /** The user's favorite channels: the items of the first favorite list. */
        fun favoriteChannels(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<List<FavoriteListData>>> =
            getUserLists(session, GetUserListParams(ContextType.LiveTvFavorites), monitoring)
                .map { lists -> CachedServiceResult(lists.data.entries.firstOrNull()?.items.orEmpty().map(FavoriteListData::fromUserListItem), lists.serviceData, lists.cacheData) }

        /** The live TV categories (an empty tree when the manifest names no categories feed), cached. */
        fun getCategories(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<ServiceResult<CategoriesData>> =
            categoriesCache.withManager("categories", cacheManager, UpdateReason.Channels) {
                // Only the first configuration decides which feed is used. Without a categories
                // URL, an empty CategoriesData with default meta info is cached instead.
                ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitoring).take(1).switchMap { configuration ->
                    configuration.data.feedUrls.liveTvCategories?.let { CategoriesSupplier(session, CategoryFeedParams(feedUrl = it), monitoring)() }
                        ?: Observable.just(ServiceResult(CategoriesData()))
                }
            }

        /** The logical channels of the channel stations feed, with the user's numbers, favorites and categories. */
        fun getChannels(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<CachedServiceResult<ChannelCollection>> =
            ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitoring)
                .switchMap { ChannelFeedSupplier(session, ChannelStationParams.fromConfig(it.data), monitoring)() }

        /**
         * Keyed like the other feeds, by feed URL plus query pairs, under
         * UpdateReason.FeedChannelSchedule.
         */
        private val channelScheduleCache = ObservableCache<ServiceResult<ChannelScheduleFeedResponse>>(instanceName = "CTS_ChannelSchedule")

        /**
         * The listings of the channel schedule feed [params] (programs near now completed with
         * their thumbnails, resolved for the account's subscriber type), cached per feed.
         */
        fun getFeedChannelSchedule(session: SyncSession, params: ChannelScheduleParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<ChannelScheduleFeedResponse>> =
            channelScheduleCache.withManager(params.feedUrl + params.queryPairs, cacheManager, UpdateReason.FeedChannelSchedule) {
                // Offline failures are retried through the session's connection manager before the
                // answer reaches the cache.
                ObservableConnectionManager.retryWhenOffline(FeedSwitchMapSupplier(session, params, monitoring)(), session.connectionManager)
            }

        /**
         * The recording list is keyed by its joined states, and bookmarks by the string form of
         * their parameters.
         */
        private val recordingListCache = ObservableCache<ServiceResult<ExtendedRecordingsList>>(instanceName = "CTS_RecordingList")
        private val bookmarksCache = ObservableCache<ServiceResult<ExtendedBookmarkIndex>>(instanceName = "CTS_Bookmarks")

        /** The user's bookmarks of [params] on the server, each with its resume information (languages). */
        fun getBookmarks(session: SyncSession, params: GetBookmarksParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<ExtendedBookmarkIndex>> =
            bookmarksCache.withManager(params.toString(), cacheManager, UpdateReason.Bookmarks, afterRetry = BookmarksFetcher) {
                // An empty token answers with an empty index and makes no server call. Any other
                // token goes to BookmarksFetcher2.
                CachedUserDataSupplier(session, monitoring, true) { configuration, token ->
                    if (token.data.isEmptyResponse) EmptyResponseSupplier() else BookmarksFetcher2(session, monitoring, params)(configuration, token)
                }()
            }

        /**
         * The user's recordings in [params]'s states, grouped into their series recordings, with
         * the channels and bookmarks they refer to; cached per states.
         */
        fun getRecordingList(session: SyncSession, params: GetRecordingsParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<ExtendedRecordingsList>> =
            recordingListCache.withManager(params.states.joinToString(), cacheManager, UpdateReason.RecordingListExtended, afterRetry = ExtendedRecordingsRequest) {
                // Fetches the single recordings in a loop. Each result pairs the recordings with a
                // second number, and the log line shows a summary built by
                // ExtendedRecordingsSummary.
                val recordings = CachedUserDataSupplier(session, monitoring, false) { configuration, token ->
                    Observables.fromSuspend { extendedRecordingsFetchLoop(params, session, configuration, token, monitoring) }
                }().logOnEvents(TAG, "getRecList", transformOnNext = ExtendedRecordingsSummary)
                // Series recordings come from loadRecommendations with default
                // GetSeriesRecordingsParams.
                val series = CachedUserDataSupplier(session, monitoring, false) { configuration, token ->
                    Observables.fromSuspend { session.serviceClient.loadRecommendations(configuration, token, GetSeriesRecordingsParams(), monitoring) }
                }()
                // combineLatest waits until recordings, series, bookmarks and channels have each
                // emitted once. After that, any change in one of them merges all four again. The
                // recordings arrive through RecordingSourceSelector, which may add VoD data first.
                Observable.combineLatest(
                    ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitoring).map { it.data }
                        .switchMap(RecordingSourceSelector(recordings, monitoring, session)),
                    series, getBookmarks(session, GetBookmarksParams.empty, monitoring), getChannels(session, monitoring)
                ) { recordingList, seriesList, bookmarks, channels -> Tuple4(recordingList, seriesList, bookmarks, channels) }
                    .map(ExtendedRecordingsMerger)
            }

        /** Runs [call] with the CTS configuration and the user token once; a changed recording refreshes the cached answers. */
        private fun <T : Any> recordingCall(session: SyncSession, monitoring: SystemMonitoringParameter, call: (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<T>>): Observable<ServiceResult<T>> =
            CachedUserDataSupplier(session, monitoring, false, call)().take(1)

        /** Records the listing of [params]; without auto-delete its deletion mode is set after it. */
        fun getAutoDeleteRecordings(session: SyncSession, params: ScheduleRecordingParams, autoDelete: RecordingAutoDelete, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            recordingCall(session, monitoring, ScheduleRecordingFunction(session, params, monitoring, autoDelete))
                .doOnNext(RecordingScheduleLogger).doOnError(ConflictErrorHandler<Unit>(ConflictLogger))

        /** Records the series of [params] on its stations. */
        fun getAutoDeleteCategories(session: SyncSession, params: ScheduleSeriesRecordingParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            recordingCall(session, monitoring, SeriesRecordingSupplier(session, params, monitoring))
                .doOnNext(SeriesRecordingLogger).doOnError(ConflictErrorHandler<Unit>(SeriesConflictLogger))

        /** Records the series of one recording ([params]); without auto-delete its deletion mode is set after it. */
        fun getAutoDeleteSettings(session: SyncSession, params: UpdateRecordingParams, autoDelete: RecordingAutoDelete, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            recordingCall(session, monitoring) { configuration, token ->
                Observables.fromSuspend {
                    // The playback update comes first. The auto-delete setting follows only when
                    // auto-delete is off, after shortDelay, and its result is discarded.
                    val response = session.serviceClient.updatePlayback(configuration, token, params, monitoring)
                    if (!autoDelete.autoDelete) {
                        delay(shortDelay)
                        session.serviceClient.updateProfile(configuration, token, autoDelete, monitoring)
                    }
                    // The update's response is emitted even when the auto-delete call was made.
                    response
                }
            }.doOnNext(SeriesRecordingLogger).doOnError(ConflictErrorHandler<Unit>(LogConflictAction))

        /** Changes the series recording of [params] (stations, buffers, how many to keep). */
        fun getAutoDeletePending(session: SyncSession, params: UpdateSeriesRecordingParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            recordingCall(session, monitoring, UpdateSeriesRecordingLambda(session, params, monitoring))
                .doOnNext(UpdateSeriesRecordingResultLogger).doOnError(ConflictErrorHandler<Unit>(ConflictLogger2))

        /** Deletes the series recording of [params] with its recorded items. */
        fun getRecordingStatus(session: SyncSession, params: SeriesItemCount, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            recordingCall(session, monitoring) { configuration, token ->
                Observables.fromSuspend { session.serviceClient.sendFeedback(configuration, token, params, monitoring) }
            }.doOnNext(SeriesRecordingLogger)

        /**
         * Settings and recorder info are each cached under one fixed key.
         */
        private val settingsCache = ObservableCache<ServiceResult<Settings>>(instanceName = "CTS_Settings")
        private val pvrInfoCache = ObservableCache<ServiceResult<NPvrInfo>>(instanceName = "CTS_PvrInfo")

        /** The user's profile settings (recording settings, device statistics), cached. */
        fun getSettings(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Settings>> =
            settingsCache.withManager("settings", cacheManager, UpdateReason.Settings, afterRetry = SettingsCallWrapper) {
                // Read with the user token and cached under "settings". It is refreshed when
                // UpdateReason.Settings is raised.
                CachedUserDataSupplier(session, monitoring, false, SettingsRequest(session, monitoring))()
            }

        /** Stores the user's profile settings [params]; the cached settings are refreshed after it. */
        fun setSettings(session: SyncSession, params: SettingsParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            recordingCall(session, monitoring, UpdateSettingsLambda(session, params, monitoring)).doOnNext(SettingsUpdateLogger)

        /** The account's network recorder: its capacity and use, cached. */
        fun getPvrInfo(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<ServiceResult<NPvrInfo>> =
            pvrInfoCache.withManager("pvrInfo", cacheManager, UpdateReason.PvrInfo, afterRetry = PvrInfoCallWrapper) {
                // Read with the user token and cached under "pvrInfo". It is refreshed when
                // UpdateReason.PvrInfo is raised.
                CachedUserDataSupplier(session, monitoring, false, PvrInfoRequest(session, monitoring))()
            }

        /** Marks every cached CTS answer older than [version] as outdated, so it is fetched again. */
        fun invalidate(version: MetaInfoVersion, info: String) {
            Logger.debug(TAG) { "invalidate: $info, version: $version" }
            // No sub item is given, so each reason is raised as a whole.
            UpdateReason.values().forEach { cacheManager.updateVersion(it, version) }
        }

        /**
         * Same effect as refreshCache. Only the given reason is raised, not all of them.
         */
        fun invalidate(reason: UpdateReason, version: MetaInfoVersion, info: String) = refreshCache(reason, version, info)

        /** Marks the cached answers of [reason] older than [version] as outdated. */
        fun refreshCache(reason: UpdateReason, version: MetaInfoVersion, info: String) {
            Logger.debug(TAG) { "refreshCache: $reason, $info, version: $version" }
            // Other reasons keep their cached answers.
            cacheManager.updateVersion(reason, version)
        }

        /** A change went through: the cached answers older than its result are refreshed. */
        private fun logServiceResult(version: MetaInfoVersion, info: String, count: String = "") =
            invalidate(version, if (count.isEmpty()) info else "$info ($count)")

        /** A cached answer of [reason] was refused: it is logged and refreshed. */
        fun logUpdateFailure(reason: UpdateReason, version: MetaInfoVersion, message: String) {
            Logger.warn(TAG) { "update failed: $reason, $message" }
            // The refresh uses the failed answer's version, so entries older than it are fetched
            // again.
            refreshCache(reason, version, message)
        }

        /**
         * The retry rule of the CTS token: a user without TV access is not retried, a refused token
         * is refreshed before the retry, a signed-out user's token is asked for again as the user
         * signs in (or with the timer), anything else waits for the timer.
         */
        fun handleError(ex: Throwable, timer: Observable<Long>): Observable<Long> = when (ex) {
            is CTSNotRegisteredError -> Observable.error(ex)
            is AnonymousAccessDenied -> timer.mergeWith(ApplicationClientSam.loggedInState().skip(1).filter { it }.map { 0L }).take(1)
            is CTSAuthorizationError -> timer.doOnNext(AuthorizationErrorHandler(ex))
            is CTSSelectorServiceInvalidAuthTokenError -> timer.doOnNext(SelectorAuthTokenErrorHandler(ex))
            else -> timer
        }

        /** The CTS user token for [tokenParams], one shared and cached request per parameters. */
        fun getInfrastructure(session: SyncSession, tokenParams: TokenParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<UserTokenResponse>> =
            infrastructureCache.withManager(tokenParams.keyValue, cacheManager, UpdateReason.Infrastructure, afterRetry = CacheCreator()) {
                // The cache key is tokenParams.keyValue, so every caller with the same parameters
                // shares one request.
                GetInfrastructureSupplier(monitoring, session, tokenParams)()
            }

        /** The account's settings, read with the user token; a logged-out user has none. */
        fun getAccountSettings(session: SyncSession, monitoring: SystemMonitoringParameter): Observable<ServiceResult<ConsumerAccountSettings>> =
            ApplicationClientSam.loggedInState().switchMap { loggedIn ->
                if (!loggedIn) LoggedOutFallback() else accountSettingsCache.withManager("accountSettings", cacheManager, UpdateReason.AccountSettings) {
                    // AccountSettingsLoader answers an empty token itself, so empty tokens pass on.
                    CachedUserListsSupplier(session, monitoring, true, AccountSettingsLoader(session, monitoring))()
                }
            }

        /** The programs of a program feed, cached per feed parameters. */
        fun feedPrograms(session: SyncSession, params: ProgramFeedParams, monitoring: SystemMonitoringParameter): Observable<ServiceResult<ProgramFeedResponse>> =
            programFeedCache.withManager(params.feedUrl + params.queryPairs, cacheManager, UpdateReason.FeedChannelSchedule) {
                // Program feeds are keyed by URL plus query pairs. Offline failures wait for the
                // connection manager before retrying.
                ObservableConnectionManager.retryWhenOffline(
                    ProgramFeedSupplier(session, params, monitoring)(),
                    session.connectionManager
                )
            }

        /** Deletes the recording of one listing; the cached recordings are refreshed after it. */
        fun deleteRecording(session: SyncSession, guid: GuidWrapper, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            Observables.combineLatest(
                ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), monitoring),
                getInfrastructure(session, session.authenticationData, monitoring).mapItems(ResultValueMapper)
            ).take(1).switchMap { (configuration, token) ->
                Observables.fromSuspend { session.serviceClient.sendPlaybackStart(configuration.data, token, guid, monitoring) }
            }.doOnNext(LogDeleteRecordingConsumer).doOnError(ConflictErrorHandler<Unit>(LogConflictAction))

        /**
         * Deletes the recordings of [guids] in parallel; the result counts the deleted ones.
         * [configure] logs the batch.
         */
        fun updateBatch(session: SyncSession, guids: List<GuidWrapper>, monitoring: SystemMonitoringParameter, configure: Boolean = true): Observable<ServiceResult<Int>> =
            deleteListOfRecordings(guids, session, monitoring).toObservable().doOnNext(DeleteListLogConsumer(configure, guids))

        /**
         * The media selector's answer (the stream) for the parameters [params] builds from the CTS
         * configuration, with the user's token (none while signed out). The stream's concurrency
         * lock is held until the subscription ends, then released in the background.
         */
        fun selectMedia(session: SyncSession, monitoring: SystemMonitoringParameter, options: RestClientOptions, params: (CtsConfiguration) -> MediaSelectorParams): Observable<ServiceResult<SmilInfo>> =
            ApplicationClientSam.loggedInState().take(1).map { !it }
                .switchMap(MediaSelectorMapper(session, monitoring)).take(1)
                .switchMap(InfrastructureMediaMapper(monitoring)).take(1)
                .switchMap { (config, token) -> Observables.fromSuspend { MediaSelectorCall(config, token, session, params(config), monitoring, options)() } }
                .switchMap { (result, number) ->
                    Observable.just(result).concatWith(Observable.never()).doOnDispose { launchOnBackground { ReleaseSelectorCall(number, session, monitoring, options)() } }
                }

        /**
         * Selects the stream of [params] with the media selector and keeps its concurrency lock
         * under a new selection number, which the release takes.
         */
        private suspend fun mediaSelectorWithConfig(session: SyncSession, params: MediaSelectorParams, monitoring: SystemMonitoringParameter, options: RestClientOptions, config: CtsConfiguration, userToken: ServiceResult<UserToken>?): Pair<ServiceResult<SmilInfo>, Int> {
            // userToken is null for a signed-out user. startStream still always receives a token,
            // here built by UserToken.parse("").
            val result = session.serviceClient.startStream(session, config, params, userToken ?: ServiceResult(UserToken.parse("")), monitoring, options)
            // The number is taken after startStream returns, so a failed selection uses no number.
            val number = selectorCount.incrementAndGet()
            // Only answers with concurrency info get a lock entry. Releasing a number without one
            // does nothing.
            result.data.concurrency?.let { selectorLocks[number] = it }
            // selectMedia keeps the number and hands it to ReleaseSelectorCall when the
            // subscription is disposed.
            return result to number
        }

        /** Releases the concurrency lock of selection [number], if it holds one. */
        private suspend fun releaseSelector(session: SyncSession, monitoring: SystemMonitoringParameter, options: RestClientOptions, number: Int) {
            // Removing the entry before the release call means each lock is released at most once.
            // A second release of the same number finds no entry.
            selectorLocks.remove(number)?.let { session.serviceClient.releaseConcurrencyLock(session, it, monitoring, options) }
        }

        private fun releaseSelectorInBackground(session: SyncSession, monitoring: SystemMonitoringParameter, options: RestClientOptions, number: Int) {
            // Fire-and-forget, so the caller does not wait for the release.
            launchOnBackground { releaseSelector(session, monitoring, options, number) }
        }

        internal suspend fun channelScheduleContinuation (session: SyncSession, params: ChannelScheduleParams, monitor: SystemMonitoringParameter): ServiceResult<ChannelScheduleFeedResponse> {
            // lastUpdateTime is set only after loadLaneData returns. A call that throws leaves the
            // previous time in place.
            val response = session.serviceClient.loadLaneData(session, params, monitor)
            lastUpdateTime = ZonedDateTime.now()
            return response
        }

    // Deletes all recordings in parallel and counts the successful deletions.
    private fun deleteListOfRecordings(
      values: List<GuidWrapper>,
      syncSession: SyncSession,
      monitoring: SystemMonitoringParameter
    ): Single<ServiceResult<Int>> = rxSingle {
      // The async blocks are children of this context, so awaitAll returns only after every
      // deletion has finished.
      withContext(coroutineContext) {
        val results = values.map { value ->
          async {
            // A failed deletion completes empty and counts as false with version zero. Example: 3
            // guids with one failure give 2. Each successful deletion also runs
            // LogDeleteRecordingConsumer, so a batch can invalidate the caches once per recording.
            deleteRecording(syncSession, value, monitoring)
              .mapItems { true }.onErrorComplete()
              .awaitFirst(ServiceResult(false, ServiceData(version = MetaInfoVersion.zero())))
          }
        }.awaitAll()
        // The meta info is merged from all results, including the version-zero defaults of failed
        // deletions.
        ServiceResult(results.count { it.data }, results.mergeMetaInfoFrom())
      }
    }

        /**
         * Used as the timeout after which BookmarksFetcher emits an empty index.
         */
        internal val intervalSeconds = 5.seconds

        /**
         * Holds only the most recent background deletion. A new recording list cancels a deletion
         * still waiting out its delay.
         */
        private var updateJob: Job? = null

        /**
         * Loads the account settings with the CTS configuration and user token.
         */
        class AccountSettingsLoader(
            private val syncSession: SyncSession,
            private val monitoringParameter: SystemMonitoringParameter
        ) : Function2<CtsBaseConfiguration, ServiceResult<UserToken>,
                Observable<ServiceResult<ConsumerAccountSettings>>> {
            override fun invoke(
                configuration: CtsBaseConfiguration,
                infrastructure: ServiceResult<UserToken>
            ): Observable<ServiceResult<ConsumerAccountSettings>> {
                // An empty token gives settings named "empty" without a server call, which is why
                // getAccountSettings lets empty tokens through.
                return if (infrastructure.data.isEmptyResponse) {
                    Observable.just(ServiceResult(ConsumerAccountSettings("empty")))
                } else {
                    Observables.fromSuspend {
                        syncSession.serviceClient.loadRegions(configuration, infrastructure, monitoringParameter)
                    }
                }
            }
        }

        /**
         * Reacts only to CTSConflictError. Used with doOnError, it leaves the error flowing to the
         * subscriber.
         */
        class ConflictErrorHandler<T>(private val onConflict: () -> Unit) : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                handleError(t)
            }

            fun handleError(ex: Throwable) {
                if (ex is CTSConflictError) {
                    onConflict()
                }
            }
        }

        /**
         * Used while signed out: getAccountSettings emits settings named "loggedOut" and does not
         * touch the cache.
         */
        object LoggedOutFallback : () -> Observable<ServiceResult<ConsumerAccountSettings>> {

            override fun invoke(): Observable<ServiceResult<ConsumerAccountSettings>> {
                return Observable.just(ServiceResult(ConsumerAccountSettings("loggedOut")))
            }
        }

        /**
         * Chooses between the plain recording stream and one enriched with VoD metadata, based on
         * the configuration's feature toggles.
         */
        class RecordingSourceSelector(
            private val recordingSource: Observable<ServiceResult<Pair<List<SingleRecordingItem>, Int>>>,
            private val monitoringParameter: SystemMonitoringParameter,
            private val syncSession: SyncSession
        ) : Function<CtsConfiguration, ObservableSource<out ServiceResult<Pair<List<SingleRecordingItem>, Int>>>> {
            override fun apply(config: CtsConfiguration): ObservableSource<out ServiceResult<Pair<List<SingleRecordingItem>, Int>>> {
                // Both pushVod and pushVodLoadExtraVodData must be on, otherwise the plain stream
                // is returned unchanged.
                if (!config.featureToggles.pushVod || !config.featureToggles.pushVodLoadExtraVodData) {
                    return recordingSource
                }
                return selectRecordingSource(config)
                    .logOnEvents(ServiceClientCacheCTS.TAG, "getRecList#processPushVodData") { meta ->
                        val list = meta.data.first
                        "total: ${list.size}/${meta.data.second} with VoD: ${list.count { it.hasVod }} withVodExpDate: ${list.count { it.vodExpirationTime != null }} - ${meta.serviceData.timeTakenMs}ms"
                    }
            }

            private fun selectRecordingSource(config: CtsConfiguration): Observable<ServiceResult<Pair<List<SingleRecordingItem>, Int>>> {
                // VoD metadata is loaded for recordings whose program has an id. take(1) keeps one
                // metadata answer per list, and switchMap drops a pending load when a new list
                // arrives.
                return recordingSource.switchMap { recordingList ->
                    ApplicationClientVod.loadVodMetadata(
                        recordingList.data.first.mapNotNull { it.program.id },
                        monitoringParameter
                    ).map {
                        Pair(it, recordingList)
                    }.take(1)
                }
                    .map { (vodMetadata, recordingList) ->
                        val vodById = vodMetadata.data.associateBy { it.content.contentInformation.id }
                        val data = recordingList.data.first.map { recording ->
                            val details = recording.program.id?.let { vodById[it] }
                            // The expiry is the first non-null partnerValidTo among the partners.
                            // It is null when there are no partners or none has a date.
                            val vodExpirationTime =
                                details?.content?.contentInformation?.partners?.mapNotNull { it.partnerValidTo }
                                    ?.firstOrNull()
                            // hasVod is true only when the metadata has at least one partner.
                            // Recordings without a matching id get hasVod false and no expiry.
                            recording.copy(
                                vodExpirationTime = vodExpirationTime,
                                hasVod = !details?.content?.contentInformation?.partners.isNullOrEmpty()
                            )
                        }
                        // After a delay, delete forced recordings and recordings whose VoD is missing or expired
                        updateJob?.cancel()
                        // Launched fresh for every enriched list, 15 seconds after it was built,
                        // and cancelled if another list arrives first.
                        updateJob = launchOnBackground {
                            delay(TimeUnit.SECONDS.toMillis(15))
                            val now = ZonedDateTime.now()
                            val deleteInProgress = data.mapNotNull {
                                // Example: with pushVodDeleteRecordings on, a recording with VoD
                                // that expired yesterday is deleted, and so is one with no VoD. A
                                // forceDelete item is deleted even with the toggle off.
                                val checkForVod =
                                    config.featureToggles.pushVodDeleteRecordings && it.isRecording && (!it.hasVod || it.vodExpirationTime?.isBefore(
                                        now
                                    ) == true)
                                (if (checkForVod || it.forceDelete) GuidWrapper(it.listing.guid) else null)
                            }
                            if (deleteInProgress.isNotEmpty()) {
                                // configure = false skips the batch log. Each successful deletion
                                // still invalidates the caches through deleteRecording, which
                                // makes the recording list fetch again.
                                updateBatch(
                                    syncSession,
                                    deleteInProgress,
                                    monitoringParameter,
                                    configure = false
                                )
                                    .logOnEvents(
                                        ServiceClientCacheCTS.TAG,
                                        "getRecList#deleteBG"
                                    ) {
                                        "deleted ${deleteInProgress.size} in ${it.serviceData.timeTakenMs}ms"
                                    }
                                    .subscribe()
                            }
                        }
                        // The second number of the pair is kept unchanged, so it can be larger
                        // than the filtered list.
                        ServiceResult(
                            Pair(
                                data.filter {
                                    // Items pending deletion or marked forceDelete are left out at
                                    // once, before the background deletion runs.
                                    !it.isPendingDeletion && !it.forceDelete
                                },
                                recordingList.data.second
                            ),
                            listOf(vodMetadata, recordingList).mergeMetaInfoFrom(
                                recordingList.serviceData.requestTime
                            )
                        )
                    }
            }
        }

        /**
         * Wraps the cached bookmark call so that a subscriber waiting longer than intervalSeconds
         * gets an empty index first. The version raises of UpdateReason.Bookmarks are passed to
         * startWithTimeout as well.
         */
        object BookmarksFetcher : (Observable<ServiceResult<ExtendedBookmarkIndex>>) -> Observable<ServiceResult<ExtendedBookmarkIndex>> {

            override fun invoke(
                cachedCallWithAuthentication: Observable<ServiceResult<ExtendedBookmarkIndex>>
            ): Observable<ServiceResult<ExtendedBookmarkIndex>> {
                // ExtendedBookmarkIndex.empty is the fallback value passed to startWithTimeout,
                // with intervalSeconds as the timeout; it is made when the timeout passes, so a cache
                // invalidation after the entry was made does not filter it out.
                return cachedCallWithAuthentication.startWithTimeout(
                    ServiceClientCacheCTS.TAG + "#getBookmarks",
                    { ServiceResult(
                        ExtendedBookmarkIndex.empty
                    ) },
                    intervalSeconds, cacheManager.versionRaises(UpdateReason.Bookmarks)
                )
            }
        }

    }

    /** The companion's calls under the name the CTS function classes call them by. */
    object CacheLogger {
        /** [handleError]'s retry rule where [retry] is set; without it every error ends the retries. */
        fun handleError(ex: Throwable, timer: Observable<Long>, retry: Boolean): Observable<Long> =
            if (retry) ServiceClientCacheCTS.handleError(ex, timer) else Observable.error(ex)

        /**
         * Forwards to updateUserListItems with the key function moved to the last parameter.
         */
        fun loadChannelList(session: SyncSession, params: UpdateUserListParams, keyOf: (UserListItem) -> String, monitoring: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            updateUserListItems(session, params, monitoring, keyOf)

        /**
         * Forwards to the companion's getUserLists, with the same key and caching.
         */
        fun getUserLists(session: SyncSession, params: GetUserListParams, monitoring: SystemMonitoringParameter) =
            ServiceClientCacheCTS.getUserLists(session, params, monitoring)

        /**
         * Raises only the given reason, as refreshCache does.
         */
        fun updateCache(reason: UpdateReason, version: MetaInfoVersion, info: String) = refreshCache(reason, version, info)

        /**
         * Saves [update]'s bookmark on the server (bookmarkCoroutine) once the user token and the
         * configuration are there; [allowExpired] lets an empty token through, as the bookmark read does.
         * A save that fails was reported by the client and gives null: the sync goes on with the next.
         */
        suspend fun getCachedSelector(session: SyncSession, update: BookmarkUpdate, monitoring: SystemMonitoringParameter, allowExpired: Boolean): ServiceResult<Unit>? =
            CachedUserDataSupplier<Unit, ServiceResult<Unit>>(session, monitoring, allowExpired) { configuration, token ->
                Observables.fromSuspend { bookmarkCoroutine(session, configuration, token, update, monitoring) }
            }().take(1).onErrorComplete().awaitFirstOrNull()
    }
}

/** [UserToken.isEmptyResponse] in the call form BookmarksFetcher2 reads it by. */
internal fun UserToken.isEmptyResponse(): Boolean = isEmptyResponse
