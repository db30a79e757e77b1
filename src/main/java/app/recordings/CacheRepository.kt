package app.recordings

import cts.model.SetBookmarkParams
import cts.model.UserToken
import app.config3.CtsConfiguration
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.kotlin.Observables
import app.monitoring.context.SystemMonitoringParameter
import app.user.UserPconSettings
import app.user.ItemIndex
import cts.model.ConsumerAccountSettings
import cts.model.GetUserListParams
import cts.model.UpdateUserListParams
import cts.model.UserTokenResponse
import cts.model.RecordingSettings
import cts.model.NPvrSettings
import cts.model.SettingsParams
import meta.info.cache.ServiceResult
import meta.info.cache.MetaInfoVersion
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.cts.backend.CachedUserDataSupplier
import io.reactivex.rxjava3.core.Observable
import feeds.CategoriesData
import feeds.ChannelScheduleEntry
import app.tuple.Tuple1
import app.userdata.UserDataRepository
import app.user.SoftwareTestDeviceListItem
import app.user.KekListItem
import de.meldalio.util.log.Logger
import feeds.ChannelScheduleParams
import feeds.LogicalChannel
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import app.clientconfig.DcmRepositories
import feeds.LogicalChannelData
import de.meldalio.tv.cts.model.ContextType
import de.meldalio.tv.cts.backend.ListingsFeedSupplier
import feeds.ListingFeedParams
import feeds.ListingsFeedResponse
import cts.model.ExtendedBookmarkIndex
import cts.model.GetBookmarksParams
import cts.model.CtsSmilInfo
import cts.model.MediaSelectorParams
import de.meldalio.tv.cts.model.ServiceType
import dnscache.RestClientOptions

/**
 * The CTS application client: what pages, players and other clients ask of the CTS backend (the
 * user token, the account, channels, recordings, ...), each answered through the CTS cache
 * [ServiceClientCacheCTS] for the registered [SyncSession].
 */
class CacheRepository {

    companion object {
        private val shared = CacheRepository()

        /** The application client the recording extensions run on. */
        fun instance(): CacheRepository = shared

        fun getInstance(): CacheRepository = shared

        /** The repository of the signed-in user, whose parental settings (ParentalConfigs) the hidden menu edits. */
        fun currentProfile(): CacheRepository = shared

        fun repository(): CacheRepository = shared

        /** The repository whose parental settings (ParentalConfigs) the youth protection pages edit. */
        fun parentalSettings(): CacheRepository = shared

        /** The network recorder client, whose recordings (loadRecordings, ...) are its extension functions. */
        val networkDvrCache: CacheRepository get() = shared

        /** The recordings store, whose recordings (loadAllRecordings, ...) are its extension functions. */
        val recordingStore: CacheRepository get() = shared

        /** The client of the network recordings, which the playback events take the finished recordings from. */
        fun observeRecordingsSource(): CacheRepository = shared

        /** The live TV application client, whose calls (loadNowOnTvItems, findLogicalChannel, ...) are its extension functions. */
        val scheduleLoader: LiveTvService = UserDataRepository.createSource()

        val channelCache: LiveTvService get() = scheduleLoader

        fun channelCache(): LiveTvService = scheduleLoader

        fun nowOnTvCache(): LiveTvService = scheduleLoader

        /** The schedule and the recordings, under the names the VOD player's tile loaders read them by. */
        val cache: LiveTvService get() = scheduleLoader
        val recordings: CacheRepository get() = shared

        /** The live TV client and the recordings store, as the content rows (ContentRowLoader) take them. */
        fun nowOnTvSource(): LiveTvService = scheduleLoader

        fun recordingsSource(): CacheRepository = shared

        /**
         * The CTS/MPX token of the signed-in user, once the CTS infrastructure is loaded; the VOD
         * purchase and my-movies calls send it on.
         */
        fun ensureLoaded(monitoringParams: SystemMonitoringParameter): Observable<String> =
            ServiceClientCacheCTS.getInfrastructure(SyncSession.instance, SyncSession.instance.authenticationData, monitoringParams)
                .map { it.data.token }

        /** The CTS user token of the registered session, which other backends (the watermark) are called with. */
        fun getInfrastructure(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<UserTokenResponse>> =
            ServiceClientCacheCTS.getInfrastructure(SyncSession.instance, SyncSession.instance.authenticationData, monitoringParams)

        /** The CTS user token of the registered session, under the name the token demo asks for it by. */
        fun observe(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<UserTokenResponse>> = getInfrastructure(monitoringParams)

        /** The account's settings (subscriber type, personas, managed settings). */
        fun accountSettings(monitoringParams: SystemMonitoringParameter): Observable<ConsumerAccountSettings> =
            ServiceClientCacheCTS.getAccountSettings(SyncSession.instance, monitoringParams).map { it.data }

        /**
         * The user's parental control settings: the user list whose context is this device, its
         * items told apart by title; defaults while the device has none.
         */
        fun observeUserSettings(monitoringParams: SystemMonitoringParameter): Observable<UserPconSettings> {
            val session = SyncSession.instance
            return ServiceClientCacheCTS.getUserLists(session, GetUserListParams(session.deviceId), monitoringParams)
                .map { lists -> lists.data.entries.firstOrNull()?.let { UserPconSettings.fromUserList(it) } ?: UserPconSettings(deviceId = session.deviceId) }
        }

        /** Stores [settings] as the items of this device's parental control list. */
        fun savePconSettings(settings: UserPconSettings, monitoringParams: SystemMonitoringParameter): Observable<Unit> {
            val session = SyncSession.instance
            return ServiceClientCacheCTS.updateUserListItems(session, UpdateUserListParams(settings.deviceId ?: session.deviceId, newItems = settings.items), monitoringParams) { it.title.orEmpty() }
                .map { }
        }

        /** The account's network recorder settings (whether the user may record, the quota). */
        fun observeNpvrSettings(monitoringParams: SystemMonitoringParameter): Observable<NPvrSettings> =
            accountSettings(monitoringParams).map { it.cvpSettings.npvrSettings }

        /** Whether device [deviceId] takes part in the software test: its entry of the software-test list, Tuple1(null) without one. */
        fun observeDeviceEnabled(deviceId: String, softwareTestManager: SystemMonitoringParameter): Observable<Tuple1<Boolean?>> =
            ServiceClientCacheCTS.getUserLists(SyncSession.instance, GetUserListParams(ContextType.TestDevices), softwareTestManager).map { lists ->
                Tuple1(lists.data.entries.firstOrNull()?.items.orEmpty().map(SoftwareTestDeviceListItem::fromModel).firstOrNull { it.title == deviceId }?.isInTest)
            }

        /** Stores this device's entry (by [deviceId]) in the software-test list; the other devices' entries stay. */
        fun saveTestDevice(deviceId: String, chipId: String?, isSoftwareTester: Boolean, isEnableSend: Boolean, logEnd: String, softwareTestManager: SystemMonitoringParameter): Observable<Unit> {
            val item = SoftwareTestDeviceListItem(title = deviceId, serialNumber = chipId, isInTest = isSoftwareTester, accountSoftwareTestGrant = isEnableSend)
            Logger.debug(TAG) { "saveTestDevice: $deviceId $logEnd" }
            return ServiceClientCacheCTS.updateUserListItems(SyncSession.instance, UpdateUserListParams(ContextType.TestDevices, newItems = listOf(item.toModel()), deleteMissingItems = false), softwareTestManager) { it.title.orEmpty() }
                .map { }
        }

        /** Stores [item] as the one entry of the KEK settings list. */
        fun saveKekItem(item: KekListItem, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheCTS.updateUserListItems(SyncSession.instance, UpdateUserListParams(ContextType.KekSettings, newItems = listOf(item.toEntity())), monitoringParams) { it.title.orEmpty() }
                .map { }

        /** Empties the software-test list (every device's entry is deleted). */
        fun deleteSwTestDevices(monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheCTS.updateUserListItems(SyncSession.instance, UpdateUserListParams(ContextType.TestDevices, newItems = emptyList(), deleteMissingItems = true), monitoringParams) { it.title.orEmpty() }
                .map { }

        /** The user's recording settings (buffers, quality, recording and deletion mode). */
        fun recordingSettings(monitoringParams: SystemMonitoringParameter): Observable<RecordingSettings> =
            ServiceClientCacheCTS.getSettings(SyncSession.instance, monitoringParams).map { it.data.userSettings.recordingSettings }

        fun getSettings(monitoringParams: SystemMonitoringParameter): Observable<RecordingSettings> = recordingSettings(monitoringParams)

        /** Stores [settings] as the user's recording settings; the profile's other settings stay as they are. */
        fun setRecordingSettings(settings: RecordingSettings, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheCTS.getSettings(SyncSession.instance, monitoringParams).take(1).switchMap { current ->
                val profile = current.data.copy(userSettings = current.data.userSettings.copy(recordingSettings = settings))
                ServiceClientCacheCTS.setSettings(SyncSession.instance, SettingsParams(profile), monitoringParams)
            }.map { }

        /** The Authorization header value (the account address and the persona token) that the CTS calls send. */
        fun authHeader(monitoringParams: SystemMonitoringParameter): Observable<String> =
            CachedUserDataSupplier(SyncSession.instance, monitoringParams, false) { configuration, token ->
                Observable.just(ServiceResult(token.data.authorizationValueFromConfig(configuration)))
            }().map { it.data }

        /** The application client, as the parental settings extensions take it. */
        fun getSettings(): CacheRepository = shared

        /**
         * The logical channels (stations, the user's numbers, hidden channels and favorites); [refresh]
         * fetches the channel feeds again first.
         */
        /** The channel the live player starts on: the first of the channel list. */
        fun observeSelectedChannelId(monitoringParams: SystemMonitoringParameter): Observable<app.tuple.Tuple1<String>> =
            observeChannels(monitoringParams = monitoringParams).filter { it.channels.isNotEmpty() }.map { app.tuple.Tuple1(it.channels.first().id) }

        fun observeChannels(refresh: Boolean = false, monitoringParams: SystemMonitoringParameter): Observable<LogicalChannelData> {
            if (refresh) ServiceClientCacheCTS.refreshCache(ServiceClientCacheCTS.UpdateReason.Channels, MetaInfoVersion.next(), "observeChannels")
            return ServiceClientCacheCTS.getChannels(SyncSession.instance, monitoringParams).map { it.data.getFilteredData() }
        }

        /**
         * The channels as the benchmark loads them: [forceUpdate] fetches the feeds again first; the
         * channel cache answers at once either way, so [immediateResult] changes nothing here.
         */
        fun loadChannels(forceUpdate: Boolean, immediateResult: Boolean, monitoringParams: SystemMonitoringParameter): Observable<LogicalChannelData> =
            observeChannels(refresh = forceUpdate, monitoringParams = monitoringParams)

        /** The channels the user has not hidden; only the favorites when [onlyFavorites]. */
        fun observeVisibleChannels(refresh: Boolean = false, onlyFavorites: Boolean = false, monitoringParams: SystemMonitoringParameter): Observable<LogicalChannelData> {
            if (refresh) ServiceClientCacheCTS.refreshCache(ServiceClientCacheCTS.UpdateReason.Channels, MetaInfoVersion.next(), "observeVisibleChannels")
            return ServiceClientCacheCTS.getChannels(SyncSession.instance, monitoringParams).map { it.data.getFilteredData(includeHidden = false, onlyFavorites = onlyFavorites) }
        }

        /** The channels; without [useCache] the channel feeds are fetched again first. */
        fun loadConfig(useCache: Boolean = true, monitoringParams: SystemMonitoringParameter): Observable<LogicalChannelData> =
            observeChannels(refresh = !useCache, monitoringParams = monitoringParams)

        /**
         * Stores [channels] as the user's channel list (numbers, hidden channels, in this order) and
         * their favorites as the favorite list.
         */
        fun replaceChannelList(channels: List<LogicalChannel>, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            saveChannels(channels, true, monitoringParams).switchMap { syncChannels(channels, monitoringParams) }

        /** Stores [channels] as the user's channel list (numbers, hidden channels); with [deleteMissingItems] the channels not named leave it. */
        fun saveChannels(channels: List<LogicalChannel>, deleteMissingItems: Boolean, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheCTS.updateUserListItems(SyncSession.instance, UpdateUserListParams(ContextType.LiveTvChannels, newItems = channels.mapNotNull { it.toDetails()?.toUserListItem() }, deleteMissingItems = deleteMissingItems), monitoringParams) { it.aboutId }
                .map { }

        /** Stores the favorites of [channels] as the user's favorite list. */
        fun syncChannels(channels: List<LogicalChannel>, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheCTS.updateUserListItems(SyncSession.instance, UpdateUserListParams(ContextType.LiveTvFavorites, newItems = channels.mapNotNull { it.toDetails()?.toFavoriteUserListItem() }), monitoringParams) { it.aboutId }
                .map { }

        /** The user's favorite channels. */
        fun observeFavoriteChannels(monitoringParams: SystemMonitoringParameter): Observable<LogicalChannelData> =
            ServiceClientCacheCTS.getChannels(SyncSession.instance, monitoringParams).map { it.data.getFilteredData(onlyFavorites = true) }

        /** The stored public value list: which channel stands in for each public value slot (empty while none is stored). */
        fun observePublicValueSettings(monitoringParams: SystemMonitoringParameter): Observable<ItemIndex> =
            ServiceClientCacheCTS.getUserLists(SyncSession.instance, GetUserListParams(ContextType.PublicValueSettings), monitoringParams)
                .map { ItemIndex.fromDto(it.data.entries.firstOrNull()) }

        /** Stores [settings] (which channel stands in for each public value slot) as the public value list. */
        fun savePublicValueSettings(settings: ItemIndex, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheCTS.updateUserListItems(SyncSession.instance, UpdateUserListParams(ContextType.PublicValueSettings, newItems = settings.entries), monitoringParams) { it.title.orEmpty() }
                .map { }

        /** The listings of channel [channelNumber] (the backend's number) for the 24 hours from [day]. */
        fun observeEpg(channelNumber: String, day: Calendar, monitoringParams: SystemMonitoringParameter): Observable<List<ChannelScheduleEntry>> =
            DcmRepositories.ctsConfigFlow()(monitoringParams).take(1).switchMap { configuration ->
                val start = day.time
                val params = ChannelScheduleParams(feedUrl = configuration.data.feedUrls.channelSchedule, locationId = configuration.data.locationId,
                    channelNumber = channelNumber, startTime = start, endTime = Date(start.time + TimeUnit.DAYS.toMillis(1)))
                ServiceClientCacheCTS.getFeedChannelSchedule(SyncSession.instance, params, monitoringParams)
            }.map { it.data.entries }

        /** The listings (airings) of the broadcast asset [assetId], from the CTS listings feed. */
        fun observeListingDetails(changeListener: Nothing? = null, assetId: String, monitoringParams: SystemMonitoringParameter): Observable<ListingsFeedResponse> =
            DcmRepositories.ctsConfigFlow()(monitoringParams).take(1).switchMap { configuration ->
                ListingsFeedSupplier(SyncSession.instance, ListingFeedParams(feedUrl = configuration.data.feedUrls.allListings, programId = assetId), monitoringParams)()
            }.map { it.data }

        /** The user's bookmarks (resume positions) up to [maximumPercentComplete] percent watched, each with its resume information. */
        fun observeBookmarks(maximumPercentComplete: Int = 100, monitoringParams: SystemMonitoringParameter): Observable<ExtendedBookmarkIndex> =
            ServiceClientCacheCTS.getBookmarks(SyncSession.instance, GetBookmarksParams(maximumPercentComplete = maximumPercentComplete), monitoringParams).map { it.data }
        fun getBookmark(maximumPercentComplete: Int, monitoringParams: SystemMonitoringParameter) = observeBookmarks(maximumPercentComplete, monitoringParams)

        /**
         * Saves where the viewer stopped in [cacheItemKey] (e.g. "Recording/<id>") as the account's
         * bookmark of that subject, which [observeBookmarks] reads back to resume. The bookmark holds
         * the position, the duration and the series; the title, languages and extras have no field in it.
         */
        @Suppress("UNUSED_PARAMETER")
        fun savePlaybackPosition(
            cacheItemKey: String,
            position: Long,
            duration: Long,
            title: String?,
            seriesId: String?,
            primaryAudioLanguage: String?,
            subtitleLanguage: String?,
            extras: Map<String, String>?,
            monitoringParam: SystemMonitoringParameter,
        ): Observable<Unit> {
            val session = SyncSession.instance
            return CachedUserDataSupplier<Unit, ServiceResult<Unit>>(session, monitoringParam, false) { configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken> ->
                Observables.fromSuspend {
                    session.serviceClient.removeBookmark(configuration, infrastructure, SetBookmarkParams(cacheItemKey, position, duration, seriesId = seriesId), monitoringParam)
                }
            }().map { }
        }

        /**
         * The stream of the media [mediaPid] (a station's) from the media selector; its concurrency
         * lock is held until the subscription ends.
         */
        fun selectMedia(mediaPid: String, serviceType: ServiceType, monitoringParams: SystemMonitoringParameter): Observable<CtsSmilInfo> =
            ServiceClientCacheCTS.selectMedia(SyncSession.instance, monitoringParams, RestClientOptions()) { config ->
                MediaSelectorParams("${config.getAccountPath()}/media/$mediaPid", serviceType, download = false)
            }.map { it.data }

        /** The live stream of [mediaPid] (the channel change's SMIL), as [selectMedia], requested with [options]. */
        fun loadSmil(mediaPid: String, serviceType: ServiceType, monitoringParams: SystemMonitoringParameter, options: RestClientOptions): Observable<CtsSmilInfo> =
            ServiceClientCacheCTS.selectMedia(SyncSession.instance, monitoringParams, options) { config ->
                MediaSelectorParams("${config.getAccountPath()}/media/$mediaPid", serviceType, download = false)
            }.map { it.data }

        /** The stream behind [playbackUrl] (a recording's selector address), as [selectMedia], requested with [options]. */
        fun selectMediaSource(playbackUrl: String, serviceType: ServiceType, monitoringParams: SystemMonitoringParameter, options: RestClientOptions = RestClientOptions()): Observable<CtsSmilInfo> =
            ServiceClientCacheCTS.selectMedia(SyncSession.instance, monitoringParams, options) { MediaSelectorParams(playbackUrl, serviceType, download = false) }
                .map { it.data }

        /** The live TV categories the channels are sorted into. */
        fun observeCategories(monitoringParams: SystemMonitoringParameter): Observable<CategoriesData> =
            ServiceClientCacheCTS.getCategories(SyncSession.instance, monitoringParams).map { it.data }

        /** Marks every cached CTS answer as outdated (on app start or resume), so it is fetched again. */
        fun invalidate(parameter: SystemMonitoringParameter) {
            ServiceClientCacheCTS.invalidate(MetaInfoVersion.next(), "invalidate ${parameter.parameterContext.orEmpty()}")
        }
    }
}
