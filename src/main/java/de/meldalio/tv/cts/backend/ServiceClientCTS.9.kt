package de.meldalio.tv.cts.backend

import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration
import app.errors.tryCatchLog
import app.monitoring.context.SystemMonitoringParameter
import app.result.mapFailure
import app.result.unwrap
import app.tracking.BackendApi
import app.codeid.CodeIDBase
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import cache.MetaInfoSourceData
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.cts.common.CTSAuthenticationFailedError
import de.meldalio.tv.cts.common.CTSAuthorizationError
import de.meldalio.tv.cts.common.CTSError
import de.meldalio.tv.cts.common.CTSNotFoundError
import de.meldalio.tv.cts.common.CTSServerError
import de.meldalio.tv.cts.model.ContextType
import de.meldalio.tv.cts.model.ServiceType
import de.meldalio.util.log.Logger
import dnscache.RestClientOptions
import dnscache.RestResponse
import dnscache.getHeaderDate
import feeds.CategoryFeedParams
import feeds.CategoryFeedResponse
import feeds.ChannelScheduleFeedResponse
import feeds.ChannelScheduleParams
import feeds.ChannelStationParams
import feeds.ChannelStationsFeedResponse
import feeds.EntitledChannelsParams
import feeds.EntitledChannelsResponse
import feeds.ListingFeedParams
import feeds.ListingsFeedResponse
import feeds.ProgramFeedParams
import feeds.ProgramFeedResponse
import httpcodes.isServerError
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceData
import meta.info.cache.ServiceResult
import cts.model.ApplicableDistributionRightsResponse
import cts.model.BookmarkData
import cts.model.ConcurrencyUnlockResponse
import cts.model.ConsumerAccountSettings
import cts.model.CreateUserListParams
import cts.model.CtsConcurrencyInfo
import cts.model.DeleteUserListItemParams
import cts.model.DeleteUserListParams
import cts.model.ExceptionResponse
import cts.model.GetBookmarksParams
import cts.model.GetUserListParams
import cts.model.MediaSelectorParams
import cts.model.ServerExceptionResponse
import cts.model.Settings2
import cts.model.SettingsParams
import cts.model.SetBookmarkParams
import cts.model.SmilInfo
import cts.model.TokenParams
import cts.model.UpdateUserListItemParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserListResponse
import cts.model.UserToken
import cts.model.UserTokenResponse
import recording.GetRecordingsParams
import recording.GetRecordingsResponse
import recording.GetSeriesRecordingsParams
import recording.GuidWrapper
import recording.NPvrInfo
import recording.RecordingAutoDelete
import recording.ScheduleRecordingParams
import recording.ScheduleSeriesRecordingParams
import recording.SeriesItemCount
import recording.SeriesRecordingItem
import recording.UpdateRecordingParams
import recording.UpdateSeriesRecordingParams
import java.io.IOException
import java.util.Calendar
import java.util.Date
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Every call is wrapped in measurePerformanceAndCaptureError under this class id and one CodeID. A
 * call's timing and errors are reported under that CodeID, not under the method name.
 */
class ServiceClientCTS : BackendApi {
    /**
     * Each entry names one monitored backend call. Several entries share the title
     * "mediaSelector", so only the id tells them apart, and ids must stay unique.
     */
    enum class CodeIDs(private val id: Int, private val title: String) : CodeIDBase {
        GetFeedCount(1, "getFeedCount"),
        GetChannelStationsFeed(2, "getChannelStationsFeed"),
        GetChannelScheduleFeed(3, "getChannelScheduleFeed"),
        GetListingsFeed(4, "getListingsFeed"),
        GetProgramFeed(5, "getProgramFeed"),
        GetEntitledChannelsFeed(6, "getEntitledChannelsFeed"),
        GetUserToken(7, "getUserToken"),
        MediaSelectorNONE(8, "mediaSelector"),
        UpdateConcurrencyLock(9, "updateConcurrencyLock"),
        ReleaseConcurrencyLock(10, "releaseConcurrencyLock"),
        GetApplicableDistributionRights(11, "getApplicableDistributionRights"),
        GetSettings(12, "getSettings"),
        UpdateSettings(13, "updateSettings"),
        GetAccountSettings(14, "getAccountSettings"),
        CreateUserList(15, "createUserList"),
        DeleteUserList(16, "deleteUserList"),
        GetUserLists(17, "getUserLists"),
        CreateUserListItem(18, "createUserListItem"),
        UpdateUserListItem(19, "updateUserListItem"),
        DeleteUserListItem(20, "deleteUserListItem"),
        GetPvrInfo(21, "getPvrInfo"),
        GetRecordings(22, "getRecordings"),
        ScheduleRecording(23, "scheduleRecording"),
        UpdateRecording(24, "updateRecording"),
        DeleteRecording(25, "deleteRecording"),
        SetAutoDeleteForRecording(26, "setAutoDeleteForRecording"),
        GetSeriesRecordings(27, "getSeriesRecordings"),
        ScheduleSeriesRecording(28, "scheduleSeriesRecording"),
        UpdateSeriesRecording(29, "updateSeriesRecording"),
        DeleteSeriesRecording(30, "deleteSeriesRecording"),
        GetBookmarks(31, "getBookmarks"),
        GetBookmark(32, "getBookmark"),
        SetBookmark(33, "setBookmark"),
        GetCategoryFeed(34, "getCategoryFeed"),
        /**
         * The MediaSelector entries split one backend call by ServiceType, so timings per stream
         * type can be kept apart.
         */
        MediaSelectorLIVETV(35, "mediaSelector"),
        MediaSelectorINSTANTRESTART(36, "mediaSelector"),
        MediaSelectorTIMESHIFT(37, "mediaSelector"),
        MediaSelectorVOD(38, "mediaSelector"),
        MediaSelectorPVR(39, "mediaSelector"),
        AuthorizeDownload(40, "authorizeDownload"),
        AddDownload(41, "addDownload"),
        RemoveDownload(42, "removeDownload"),
        GetPersonalChannelList(43, "getPersonalChannelList"),
        GetFavoriteChannelList(44, "getFavoriteChannelList");
        override fun getId(): Int = id
        override fun getTitle(): String = title
    }

    override suspend fun sendPlaybackStart(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GuidWrapper, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.DeleteRecording, monitoringParams, DeleteRecordingScope(infrastructure, configuration, params))

    }

    override suspend fun sendPlaybackStop(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateUserListItemParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.UpdateUserListItem, monitoringParams, UpdateUserListItemCall(infrastructure, configuration, params))
    }

    override suspend fun loadSettings(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: DeleteUserListParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserListResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.DeleteUserList, monitoringParams, DeleteUserList(infrastructure, configuration, params))
    }

    override suspend fun loadLaneData(context: SyncSession, params: ChannelScheduleParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ChannelScheduleFeedResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetChannelScheduleFeed, monitoringParams, ChannelScheduleRequest(params))
    }

    override suspend fun loadConfig(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<Settings2> = SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetSettings, monitoringParams, SettingsRequest(infrastructure, configuration))

    override suspend fun loadItems(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetBookmarksParams, monitoringParams: SystemMonitoringParameter): ServiceResult<List<BookmarkData>> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetBookmarks, monitoringParams, BookmarksRequest(infrastructure, configuration, params))
    }

    override suspend fun acquireConcurrencyLock(context: SyncSession, params: CtsConcurrencyInfo, monitoringParams: SystemMonitoringParameter, options: RestClientOptions): ServiceResult<CtsConcurrencyInfo> = SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.UpdateConcurrencyLock, monitoringParams, UpdateConcurrencyLockScope(params, context, options))

    override suspend fun startStream(context: SyncSession, configuration: CtsConfiguration, params: MediaSelectorParams, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter, options: RestClientOptions): ServiceResult<SmilInfo> {
        // This `when` has no else branch. A new ServiceType will not compile until it is given its
        // own CodeID here.
        val event = when (params.serviceType) {
            ServiceType.NONE -> CodeIDs.MediaSelectorNONE
            ServiceType.LIVETV -> CodeIDs.MediaSelectorLIVETV
            ServiceType.INSTANTRESTART -> CodeIDs.MediaSelectorINSTANTRESTART
            ServiceType.TIMESHIFT -> CodeIDs.MediaSelectorTIMESHIFT
            ServiceType.VOD -> CodeIDs.MediaSelectorVOD
            ServiceType.PVR -> CodeIDs.MediaSelectorPVR
        }
        // The CodeID chosen above only labels the measurement. The same StartStreamScope serves
        // every service type.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), event, monitoringParams, StartStreamScope(infrastructure, params, configuration, options, context))

    }

    override suspend fun loadCategory(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetUserListParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserListResponse> {
        // All three cases load through the same UserListsContinuation. Only the monitoring event
        // depends on params.context, and any context other than the two channel lists counts as
        // GetUserLists.
        val event = if (params.context == ContextType.LiveTvChannels.value) CodeIDs.GetPersonalChannelList else if (params.context == ContextType.LiveTvFavorites.value) CodeIDs.GetFavoriteChannelList else CodeIDs.GetUserLists
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), event, monitoringParams, UserListsContinuation(infrastructure, configuration, params))
    }

    override suspend fun loadChannelList(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateUserListItemParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserListItem> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.CreateUserListItem, monitoringParams, CreateUserListItemScope(infrastructure, configuration, params))
    }

    override suspend fun loadAppInfo(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<NPvrInfo> = SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetPvrInfo, monitoringParams, PvrInfoLoader(infrastructure, configuration))

    override suspend fun reportError(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateSeriesRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.UpdateSeriesRecording, monitoringParams, UpdateSeriesRecordingAction(infrastructure, configuration, params))

    }

    override suspend fun reportEvent(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: DeleteUserListItemParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.DeleteUserListItem, monitoringParams, DeleteUserListItem(infrastructure, configuration, params))

    }

    override suspend fun loadFeatures(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<ApplicableDistributionRightsResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetApplicableDistributionRights, monitoringParams, DistributionRightsFetch(infrastructure, configuration))
    }

    override suspend fun loadBanner(context: SyncSession, params: CategoryFeedParams, monitoringParams: SystemMonitoringParameter): ServiceResult<CategoryFeedResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetCategoryFeed, monitoringParams, CategoryFeedRequest(params))
    }

    override suspend fun submitRating(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: ScheduleRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.ScheduleRecording, monitoringParams, ScheduleRecordingScope(infrastructure, configuration, params))
    }

    override suspend fun loadRecommendations(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetSeriesRecordingsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<List<SeriesRecordingItem>> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetSeriesRecordings, monitoringParams, SeriesRecordingsRequest(infrastructure, configuration, params))
    }

    override suspend fun updateProfile(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: RecordingAutoDelete, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.SetAutoDeleteForRecording, monitoringParams, AutoDeleteRecordingScope(infrastructure, params, configuration))
    }

    override suspend fun loadDetail(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: GetRecordingsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<GetRecordingsResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetRecordings, monitoringParams, RecordingsLoader(infrastructure, configuration, params))
    }

    override suspend fun deleteItem(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: ScheduleSeriesRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.ScheduleSeriesRecording, monitoringParams, ScheduleSeriesRecordingScope(infrastructure, configuration, params))
    }

    override suspend fun loadTeaser(context: SyncSession, params: ProgramFeedParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ProgramFeedResponse> {
        // Unlike the other feed loaders, this one also gets this client, the session and the
        // monitoring parameters.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetProgramFeed, monitoringParams, ProgramFeedLoader(params, this, context, monitoringParams))
    }

    override suspend fun updateWatchlist(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: SettingsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.UpdateSettings, monitoringParams, UpdateSettingsAction(infrastructure, configuration, params))
    }

    override suspend fun loadRegions(baseConfiguration: CtsBaseConfiguration, infrastructure: ServiceResult<UserToken>, monitoringParams: SystemMonitoringParameter): ServiceResult<ConsumerAccountSettings> = SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetAccountSettings, monitoringParams, AccountSettingsFetch(infrastructure, baseConfiguration))

    override suspend fun loadStartup(context: SyncSession, baseConfiguration: CtsBaseConfiguration, params: TokenParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter): ServiceResult<UserTokenResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetUserToken, monitoringParams, UserTokenContinuation(version, baseConfiguration, params))
    }

    override suspend fun releaseConcurrencyLock(context: SyncSession, params: CtsConcurrencyInfo, monitoringParams: SystemMonitoringParameter, options: RestClientOptions): ServiceResult<ConcurrencyUnlockResponse> {
        try {
            return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.ReleaseConcurrencyLock, monitoringParams, ReleaseConcurrencyLockScope(params, context, options))
        } catch (e: Throwable) { }
        return ServiceResult(ConcurrencyUnlockResponse())
    }

    override suspend fun sendFeedback(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: SeriesItemCount, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.DeleteSeriesRecording, monitoringParams, DeleteSeriesRecording(infrastructure, configuration, params))
    }

    override suspend fun updatePlayback(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: UpdateRecordingParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.UpdateRecording, monitoringParams, UpdateRecordingAction(infrastructure, configuration, params))
    }

    override suspend fun removeBookmark(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: SetBookmarkParams, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.SetBookmark, monitoringParams, SetBookmarkScope(infrastructure, configuration, params))
    }

    override suspend fun loadTimeline(context: SyncSession, params: ListingFeedParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ListingsFeedResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetListingsFeed, monitoringParams, ListingsFeedFetch(params))
    }

    override suspend fun loadEpg(context: SyncSession, params: EntitledChannelsParams, monitoringParams: SystemMonitoringParameter): ServiceResult<EntitledChannelsResponse> {
        // This gets the same extra arguments as ProgramFeedLoader: this client, the session and
        // the monitoring parameters.
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetEntitledChannelsFeed, monitoringParams, EntitledChannelsFeedFetch(params, this, context, monitoringParams))
    }

    override suspend fun loadSearchHits(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>, params: CreateUserListParams, monitoringParams: SystemMonitoringParameter): ServiceResult<UserList> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.CreateUserList, monitoringParams, CreateUserListCall(infrastructure, configuration, params))
    }

    override suspend fun loadTopics(context: SyncSession, params: ChannelStationParams, monitoringParams: SystemMonitoringParameter): ServiceResult<ChannelStationsFeedResponse> {
        return SystemMonitoringEvents.measurePerformanceAndCaptureError(getClassID(Companion), CodeIDs.GetChannelStationsFeed, monitoringParams, ChannelStationsFeedFetch(params))
    }

    companion object {
        /**
         * Shared by both error decoders below, so the settings in JsonSettings decide how strictly
         * error bodies are read.
         */
        private val json = Json {
            JsonSettings.instance.configure(this)
        }

        private val startDate: Date = Calendar.getInstance().apply {
            set(2020, 1, 1)
        }.time

        /**
         * Runs cb inside a MetaInfoScope, checks the reply for errors and only then parses it. The
         * order is 401, then 404, then error body, then parsing, so the parser in obj never sees a
         * reply that carries an error. With no version given, authorization errors report
         * MetaInfoVersion.Counter.
         */
        internal suspend fun <T> withMetaInfo (useGenericErrorHandling: Boolean = true, ignoreNotFound: Boolean = false, version: MetaInfoVersion? = null, cb: (suspend MetaInfoScope.() -> MetaInfoSourceData<T>)): ServiceResult<T> {
            // Taken before the request runs, so requestTime marks when the call started, not when
            // the reply arrived.
            val startTime = Date()
            val scope = MetaInfoScope(version)
            val resp = scope.cb()
            val responseJson = resp.responseJson
            val obj = resp.response
            val expirationData = resp.expirationData
            // A 401 always throws, whatever useGenericErrorHandling or ignoreNotFound say.
            if (responseJson.statusCode == HttpStatusCodes.Unauthorized) {
                throw CTSAuthorizationError(HttpStatusCodes.Unauthorized.toString(), version ?: MetaInfoVersion.Counter)
            }
            // With ignoreNotFound a 404 carries on to body checks and parsing like a normal reply.
            if (responseJson.statusCode == HttpStatusCodes.NotFound && !ignoreNotFound) {
                throw CTSNotFoundError(responseJson)
            }

            if (useGenericErrorHandling) {
                val errorJson = responseJson.responseText
                if (errorJson != null && errorJson.isNotEmpty()) {
                    // This decode is not wrapped. A non-empty body that fails to decode throws out
                    // of this call.
                    val errorResponse = json.decodeFromString<ExceptionResponse>(errorJson)
                    // isException must be true, and null counts as false. A body with a title but
                    // no exception flag is passed on to parsing.
                    if (errorResponse.title != null && errorResponse.isException == true) {
                        Logger.warn(getTag(this)) { "withMetaInfo - response contains an error. response: $errorResponse" }
                        // Titles are matched by prefix, so any title starting with one of these
                        // names falls into the same branch.
                        if (errorResponse.title.startsWith("AuthorizationException")) {
                            throw CTSAuthorizationError(errorResponse.title + " " + errorResponse.description,  version ?: MetaInfoVersion.Counter)
                        } else if (errorResponse.title.startsWith("InternalException") || errorResponse.title.startsWith("DependentServiceTimeoutException") || errorResponse.title.startsWith("AuthenticationException") || errorResponse.title.startsWith("ServiceConnectionException") || errorResponse.title.startsWith("ServiceUnavailableException")) {
                            throw CTSServerError(errorResponse.title + " " + errorResponse.description, statusCode = responseJson.statusCode)

                        } else {
                            // Any other exception title becomes a plain CTSError, with title and
                            // description joined by one space.
                            throw CTSError(errorResponse.title + " " + errorResponse.description)
                        }
                    }

                }
            }
            // A failure while building the result is logged with the reply attached and mapped
            // before unwrap, so the caller gets a mapped error, not the raw parse exception.
            val result = runCatching {
                obj.invoke()
            }.tryCatchLog(getTag(this), CtsErrorReporter(responseJson)).mapFailure(UnknownErrorThrower()).unwrap()

            // Expiry data derived from the parsed result wins over the response headers.
            // maxValidity exists only in that derived data, so without it maxValidity is null.
            val explicitExpirationData = expirationData?.invoke(result)
            // statusCode is the raw reply status, so a 404 let through by ignoreNotFound is kept
            // visible to the caller.
            val serviceData = ServiceData(
                requestTime = startTime,
                statusCode = responseJson.statusCode,
                expires = explicitExpirationData?.expires ?: responseJson.getHeaderDate(),
                maxValidity = explicitExpirationData?.maxValidity
            )
            return ServiceResult(result, serviceData)
        }

        private val duration = 1.toDuration(DurationUnit.HOURS)
        private fun SystemMonitorRequest.metaInfo(): List<Pair<String, String>> {
            return mutableListOf<Pair<String, String>>().apply {
                add("CID" to "${SystemMonitoringEvents.sessionId}::${callId}")
            }
        }

        private val documentBuilderFactory = DocumentBuilderFactory.newInstance().apply {
            // Disable external entity resolution where the parser supports these features
            try {
                setFeature("http://xml.org/sax/features/external-general-entities", false)
                setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            } catch (e: ParserConfigurationException) {
            }
        }

    }

    /**
     * Holds the version only so errors raised from a reply can report it. Without one,
     * MetaInfoVersion.Counter is used as in withMetaInfo.
     */
    internal data class MetaInfoScope(private val version: MetaInfoVersion?) {
        /**
         * Runs the request and turns transport failures and 5xx replies into CTS errors. Replies
         * below 500, 4xx included, come back unchanged, so withMetaInfo still has to check 401 and
         * 404.
         */
        suspend fun withServerError(cb: (suspend () -> RestResponse)): RestResponse {
           val serverError = try {
               cb()
           } catch (e: IOException) {
               // Network errors are rethrown as they are, so callers can tell lost connectivity
               // apart from a failing server.
               if (e.isNetworkError()) throw e
               // Any other IOException is treated as a server fault. It has no HTTP status, so
               // statusCode is null.
               throw CTSServerError("IOException: ${e.message}", e, null)
           }
            // Only 5xx statuses get here. Every path inside this block throws, so a 5xx reply is
            // never returned to the caller.
            if (serverError.statusCode.isServerError()) {
                val errorJson = serverError.responseText
                if (errorJson != null && errorJson.isNotEmpty()) {
                    // A body that does not decode as ServerExceptionResponse is only logged, and
                    // control falls through to the generic CTSServerError below. The throw inside
                    // onSuccess runs after runCatching has finished, so it is not caught by it.
                    runCatching { json.decodeFromString<ServerExceptionResponse>(errorJson) }.tryCatchLog(getTag(Companion)).onSuccess {
                        // A title alone is not enough: severity must be exactly "ERROR". Only then
                        // does a 5xx become CTSAuthenticationFailedError instead of a server
                        // error.
                        if (it.title != null && it.severity == "ERROR") {
                            Logger.warn(getTag(Companion)) { "withServerError - response contains an error. response: $it" }
                            throw CTSAuthenticationFailedError("${it.details} ${it.message}",  version ?: MetaInfoVersion.Counter)
                        }
                    }
                }
                // An empty string stands in for a missing body. The original status code is kept
                // on the error.
                throw CTSServerError(serverError.responseText ?: "", statusCode = serverError.statusCode)
            }

            return serverError
        }
    }
}
