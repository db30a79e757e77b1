/*
 * Declares the suspending operations the app calls, each taking a SystemMonitoringParameter and
 * returning a ServiceResult. Most take either a SyncSession or a CtsConfiguration together with
 * the user token. loadStartup, loadRegions and startStream use other combinations: loadStartup and
 * loadRegions take a CtsBaseConfiguration, and startStream takes the session and the configuration
 * together. Request and result types are fixed per operation, so a caller chooses an operation by
 * the parameter class it holds.
 */
package app.tracking

import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.ApplicableDistributionRightsResponse
import cts.model.BookmarkData
import cts.model.ConcurrencyUnlockResponse
import cts.model.ConsumerAccountSettings
import cts.model.CreateUserListParams
import cts.model.CtsConcurrencyInfo
import cts.model.DeleteUserListItemParams
import cts.model.DeleteUserListParams
import cts.model.GetBookmarksParams
import cts.model.GetUserListParams
import cts.model.MediaSelectorParams
import cts.model.SetBookmarkParams
import cts.model.Settings as Settings2
import cts.model.SettingsParams
import cts.model.CtsSmilInfo as SmilInfo
import cts.model.TokenParams
import cts.model.UpdateUserListItemParams
import cts.model.UserList
import cts.model.UserListItem
import cts.model.UserListResponse
import cts.model.UserToken
import cts.model.UserTokenResponse
import dnscache.RestClientOptions
import de.meldalio.tv.cts.backend.SyncSession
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
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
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

/**
 * The token always arrives still wrapped in ServiceResult<UserToken>, so unwrapping it and
 * handling its failure are left to the implementation.
 */
interface BackendApi {

    /**
     * Needs no request parameters beyond configuration and token, and yields an
     * ApplicableDistributionRightsResponse.
     */
    suspend fun loadFeatures(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ApplicableDistributionRightsResponse>

    /**
     * Same inputs as loadFeatures, but the result type is NPvrInfo.
     */
    suspend fun loadAppInfo(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<NPvrInfo>

    /**
     * Combines the session, base configuration, TokenParams and a MetaInfoVersion into a
     * UserTokenResponse; it takes no existing token itself.
     */
    suspend fun loadStartup(
        context: SyncSession,
        baseConfiguration: CtsBaseConfiguration,
        params: TokenParams,
        version: MetaInfoVersion,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<UserTokenResponse>

    /**
     * Uses CtsBaseConfiguration rather than CtsConfiguration alongside the wrapped token,
     * returning ConsumerAccountSettings.
     */
    suspend fun loadRegions(
        baseConfiguration: CtsBaseConfiguration,
        infrastructure: ServiceResult<UserToken>,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ConsumerAccountSettings>

    /**
     * Session-based: CategoryFeedParams in, CategoryFeedResponse out, with no configuration or
     * token argument.
     */
    suspend fun loadBanner(
        context: SyncSession,
        params: CategoryFeedParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<CategoryFeedResponse>

    /**
     * Takes DeleteUserListParams and yields a UserListResponse, the same result type as
     * loadCategory.
     */
    suspend fun loadSettings(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: DeleteUserListParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<UserListResponse>

    /**
     * Session-based; EntitledChannelsParams produce an EntitledChannelsResponse.
     */
    suspend fun loadEpg(
        context: SyncSession,
        params: EntitledChannelsParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<EntitledChannelsResponse>

    /**
     * No request parameters; the result is the Settings model imported as Settings2.
     */
    suspend fun loadConfig(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Settings2>

    /**
     * GetRecordingsParams in, GetRecordingsResponse out.
     */
    suspend fun loadDetail(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: GetRecordingsParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<GetRecordingsResponse>

    /**
     * GetBookmarksParams in; the result wraps a plain List of BookmarkData.
     */
    suspend fun loadItems(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: GetBookmarksParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<List<BookmarkData>>

    /**
     * Sends a CtsConcurrencyInfo and gets one back; RestClientOptions are required here, unlike in
     * releaseConcurrencyLock.
     */
    suspend fun acquireConcurrencyLock(
        context: SyncSession,
        params: CtsConcurrencyInfo,
        monitoringParams: SystemMonitoringParameter,
        options: RestClientOptions,
    ): ServiceResult<CtsConcurrencyInfo>

    /**
     * Options default to null, and because overrides cannot redeclare defaults, that null applies
     * to every implementation when the argument is omitted.
     */
    suspend fun releaseConcurrencyLock(
        context: SyncSession,
        params: CtsConcurrencyInfo,
        monitoringParams: SystemMonitoringParameter,
        options: RestClientOptions? = null,
    ): ServiceResult<ConcurrencyUnlockResponse>

    /**
     * ScheduleRecordingParams in; no payload beyond the ServiceResult around Unit.
     */
    suspend fun submitRating(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: ScheduleRecordingParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * SetBookmarkParams in, Unit result.
     */
    suspend fun removeBookmark(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: SetBookmarkParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * Session-based; ProgramFeedParams produce a ProgramFeedResponse.
     */
    suspend fun loadTeaser(
        context: SyncSession,
        params: ProgramFeedParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ProgramFeedResponse>

    /**
     * The only operation taking both a SyncSession and a CtsConfiguration with the token;
     * RestClientOptions are required and the result is CtsSmilInfo, imported as SmilInfo.
     */
    suspend fun startStream(
        context: SyncSession,
        configuration: CtsConfiguration,
        params: MediaSelectorParams,
        infrastructure: ServiceResult<UserToken>,
        monitoringParams: SystemMonitoringParameter,
        options: RestClientOptions,
    ): ServiceResult<SmilInfo>

    /**
     * SettingsParams in, Unit result.
     */
    suspend fun updateWatchlist(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: SettingsParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * CreateUserListParams in, a UserList out.
     */
    suspend fun loadSearchHits(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: CreateUserListParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<UserList>

    /**
     * GetUserListParams in, UserListResponse out.
     */
    suspend fun loadCategory(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: GetUserListParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<UserListResponse>

    /**
     * Takes a GuidWrapper and returns Unit.
     */
    suspend fun sendPlaybackStart(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: GuidWrapper,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * Takes UpdateUserListItemParams and returns Unit; loadChannelList takes the same parameter
     * type but returns a UserListItem.
     */
    suspend fun sendPlaybackStop(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: UpdateUserListItemParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * GetSeriesRecordingsParams in; the result wraps a List of SeriesRecordingItem.
     */
    suspend fun loadRecommendations(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: GetSeriesRecordingsParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<List<SeriesRecordingItem>>

    /**
     * Session-based; ChannelScheduleParams produce a ChannelScheduleFeedResponse.
     */
    suspend fun loadLaneData(
        context: SyncSession,
        params: ChannelScheduleParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ChannelScheduleFeedResponse>

    /**
     * Takes a RecordingAutoDelete value; Unit result.
     */
    suspend fun updateProfile(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: RecordingAutoDelete,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * UpdateUserListItemParams in, a single UserListItem out.
     */
    suspend fun loadChannelList(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: UpdateUserListItemParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<UserListItem>

    /**
     * Session-based; ChannelStationParams produce a ChannelStationsFeedResponse.
     */
    suspend fun loadTopics(
        context: SyncSession,
        params: ChannelStationParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ChannelStationsFeedResponse>

    /**
     * Takes a SeriesItemCount; Unit result.
     */
    suspend fun sendFeedback(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: SeriesItemCount,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * UpdateRecordingParams in, Unit result.
     */
    suspend fun updatePlayback(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: UpdateRecordingParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * DeleteUserListItemParams in, Unit result.
     */
    suspend fun reportEvent(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: DeleteUserListItemParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * ScheduleSeriesRecordingParams in, Unit result.
     */
    suspend fun deleteItem(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: ScheduleSeriesRecordingParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * UpdateSeriesRecordingParams in, Unit result.
     */
    suspend fun reportError(
        configuration: CtsConfiguration,
        infrastructure: ServiceResult<UserToken>,
        params: UpdateSeriesRecordingParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<Unit>

    /**
     * Session-based; ListingFeedParams produce a ListingsFeedResponse.
     */
    suspend fun loadTimeline(
        context: SyncSession,
        params: ListingFeedParams,
        monitoringParams: SystemMonitoringParameter,
    ): ServiceResult<ListingsFeedResponse>
}
