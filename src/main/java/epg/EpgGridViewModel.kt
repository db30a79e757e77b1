package epg

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import app.clientconfig.distinctServiceFlow
import app.codeid.CodeID
import app.config3.CtsRecordingBaseParameters
import app.datetime.tvDayNameDateShortNow as formatRelativeDayShortNow
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import app.rx.extensions.flatMapLatestBy
import app.rx.extensions.logOnEvents
import app.rx.extensions.startWithTimeout
import app.rx.extensions.switchOnSuspend
import app.text.getString2
import app.tuple.Tuple4
import app.tv.teaser.DetailMapper
import codec.copyCalendar as copy
import codec.setFields as copyWith
import calendar.roundToHalfHour
import codec.addFields as shift
import compose.router.ValueHolder
import de.meldalio.android.compose.grid.AffectedLocation
import de.meldalio.android.compose.grid.AffectedSelfCheck
import de.meldalio.android.compose.grid.AffectedType
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.EpgPageIntentTimeMode
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.app.tv.pages.epg.EpgOptionModelIDs
import de.meldalio.app.tv.pages.epg.EpgRecordingType
import de.meldalio.app.tv.pages.epg.EpgTimeBoundary
import de.meldalio.app.tv.pages.epg.EpgTimeBoundaryError
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.rxjava.intervalDates
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.tv.cts.model.feeds.CategoryScheme
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.util.log.Logger
import epg.grid.AffectDataSize
import epg.grid.EpgGridFocusPosition
import epg.grid.EpgGridItem
import epg.grid.EpgGridPosition
import epg.grid.EpgGridRetrieveData
import epg.grid.EpgGridRetrieveItem
import epg.grid.EpgGridRow
import epg.grid.EpgNowData
import epg.EpgGridTitleItem as PlaybackEvent
import epg.EpgGridOptionExtra as Credit
import epg.GridPositions as EpgGridPositions
import feeds.CategoriesData
import feeds.ChannelScheduleEntry
import feeds.LogicalChannel
import feeds.LogicalChannelData
import feeds.TvCategory
import feeds.flattenCategories
import feeds.isFilterMatch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Function4
import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.rxjava.Observables
import io.reactivex.rxjava3.kotlin.toObservable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import dalbemex.roundToPlaces as roundToDecimals
import optionpanel.OptionPanelActionItem
import optionpanel.OptionPanelActionItemExtra
import optionpanel.OptionPanelCheckableItem
import optionpanel.OptionPanelItem
import optionpanel.OptionPanelListItem
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.CheckableItem2 as OptionPanelSelectableItem
import optionpanel.OptionPanelSeparatorItem
import recording.ExtendedRecordingsList
import recording.findRecordingByAssetId
import recording.findRecordingByListingGuid
import app.storage.AndroidStorage as SettingsStore
import vod.output.ResourceBaseResponse
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class EpgGridViewModel internal constructor(
    private val context: Context,
    private val playerService: PlayerLtvService,
    private val disposeComposable: Observable<Unit>,
    val previewImageUrl: MutableState<String?>,
    private val androidStorage: SettingsStore,
    private val lastCategory: ValueHolder<String>,
    private val lastSorting: ValueHolder<String>,
    private val monitoringParams: SystemMonitoringParameter,
) {
    // region "Page intent"
    fun getGridPositions(intent: EpgPageIntent): Pair<EpgGridFocusPosition, EpgGridPosition> {
        // With no current channel, the safe call yields null and toString turns it into the string
        // "null". That matches no row id, so resolvePosition lands on row 0.
        val currentChannelId = playerService.currentLogicalChannel.value?.id.toString()

        val result = this.resolvePosition(intent, defaultChannelId = currentChannelId, defaultTime = Date().time)
        return EpgGridFocusPosition(
            posX = result.focusPosX ?: 0.dp,
            posY = result.focusPosY ?: 0.dp,
            true,
        ) to EpgGridPosition(
            posX = result.gridPosX ?: 0.dp,
            posY = result.gridPosY ?: 0.dp,
            true,
        )
    }

    /**
     * Resolves the EPG grid position from an [EpgPageIntent] or falls back to the given defaults.
     *
     * It considers the provided [EpgPageIntent] and resolves both the focus position
     * and the scroll position of the grid.
     *
     * @param[intent] [EpgPageIntent] containing channelId and/or time
     * @param[focusPosX] Optional focus x position
     * @param[defaultChannelId] Fallback channel ID (typically the channel currently playing)
     * @param[defaultTime] Fallback timestamp in milliseconds
     * @return The focus position of the cell and the scroll position of the grid.
     */
    fun resolvePosition(
        intent: EpgPageIntent,
        focusPosX: Dp? = null,
        defaultChannelId: String? = null,
        defaultTime: Long? = null
    ): EpgGridPositions {
        val time = if (focusPosX != null) this.timeAt(focusPosX.value) else null

        val channelId = intent.channelId ?: defaultChannelId

        val row = if (channelId != null) {
            // indexOfFirst returns -1 for an unknown channel, so the focus then falls back to the
            // first row.
            max(0, channelSections.value.indexOfFirst { it.id == channelId })
        } else null

        val intentDate = intent.time

        // Offset is relative to now. OffsetDay is relative to midnight of the focused day, or of
        // today without a focus. Relative is relative to the focused time, but without a focus it
        // ignores the offset and uses now. Any other mode treats intent.time as an absolute
        // timestamp.
        var intentTime = if (intentDate != null) when (intent.timeMode) {
            EpgPageIntentTimeMode.Offset -> Date().time + intentDate
            EpgPageIntentTimeMode.OffsetDay -> {
                val day = time ?: Calendar.getInstance()
                day.copyWith(hour = 0, minute = 0, second = 0, millisecond = 0).time.time + intentDate
            }
            EpgPageIntentTimeMode.Relative -> if (time != null) time.time.time + intentDate else Date().time
            else -> intentDate
        } else defaultTime

        // Boundaries are only checked when a focus position was given. In that case an
        // out-of-range target falls back to the focused time, and the event is reported. Without a
        // focus position the computed time is used unclamped.
        if (time != null && intentTime != null) {
            if(intentTime < this.gridStart.time.time) {
                intentTime = time.time.time
                reportError(
                    source = SystemMonitoringEvents,
                    error = EpgTimeBoundaryError("The lower boundary was reached!", boundary = EpgTimeBoundary.Lower),
                    classId = Companion.classID,
                    code = CodeID(1, "getGridPositions"),
                    parameter = intent.callId
                )
            } else if(intentTime > this.gridEnd.time.time) {
                intentTime = time.time.time
                reportError(
                    source = SystemMonitoringEvents,
                    error = EpgTimeBoundaryError("The upper boundary was reached!", boundary = EpgTimeBoundary.Upper),
                    classId = Companion.classID,
                    code = CodeID(1, "getGridPositions"),
                    parameter = intent.callId
                )
            }
        }

        // 13333.33 ms of time are one dp on the grid (4.5 dp per minute)
        val contentX = intentTime?.let { ((it - this.gridStart.timeInMillis) / 13333.333333333334).toFloat().dp }
        val contentY = row?.let { EpgLayoutDefaults.gridMetrics.rowSize * it }

        val positions = EpgGridPositions(focusPosX = contentX, focusPosY = contentY)
        // The scroll offset puts the focused cell one third of the viewport from the left edge.
        // Near the grid start this can be negative.
        return positions.copy(
            gridPosX = positions.focusPosX?.let { it - EpgLayoutDefaults.gridMetrics.windowWidth / 3 },
            gridPosY = positions.focusPosY
        )
    }

    /**
     * Load the grid data
     */
    fun loadGrid() {
        Observables.combineLatest(this.categoryTrigger, this.sortingTrigger, this.androidStorage.getActiveChannelListFlow())
            .switchMap { (category, sorting, listType) ->
                this.lastCategory.value = category
                this.lastSorting.value = sorting
                // An empty category means "no filter".
                this.categorySelected.value = category != ""
                CacheRepository.observeVisibleChannels(false, listType == ActiveChannelList.MY_FAVORITES, monitoringParams)
                    .map(ChannelFilter(category, sorting))
            }
            .startWithTimeout(Companion.tag, emptyList<LogicalChannel>())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { list ->
                Logger.d(Companion.tag) { "used #${list.size} channels for the grid." }
                this.channelSections.value = list.map {
                    EpgGridRow(
                        it.id, listOf(
                            EpgGridItem(
                                id = it.id,
                                position = 0.dp / 2,
                                width = EpgLayoutDefaults.rowHeight,
                                data = EpgChannelDataItem(
                                    logo = it.bestStationName ?: "",
                                    chanNo = it.channelNumber.toString(),
                                    text = it.stationId ?: "",
                                    booked = it.isFavorite
                                )
                            )
                        )
                    )
                }
                this.hasLive = list.any { it.isAvailable }
                // Grid content is reset only when the channel ids or their order change. A
                // re-emission with the same channels keeps the program items already loaded.
                if(this.gridSections.value.joinToString { it.id } != list.joinToString { it.id })
                {
                    Logger.d(Companion.tag) { "clear grid content." }
                    // Each row starts empty, and the grid later fills it through fillMissingData.
                    this.gridSections.value = list.map { EpgGridRow<EpgGridDataItem>(it.id, emptyList()) }
                }
                // Time labels depend only on gridStart, so they are built once.
                if(this.timeSections.value.isEmpty()) {
                    this.timeSections.value = buildTimeLabels()
                }
                // The now marker is seeded once here and afterwards moved by the minute interval
                // in loadGrid.
                if(this.focusedTime.value == null) {
                    val day = Calendar.getInstance().copyWith(second = 0, millisecond = 0).time
                    this.focusedTime.value = EpgNowData(day, positionForDate(day))
                }
                // The loading state turns true with the first channel list, which can be empty.
                this.loading.value = true
            }
            .takeUntil(this.disposeComposable).subscribe()

        this.androidStorage.getActiveChannelListFlow()
            .switchMap { type ->
                Observables.combineLatest(
                    CacheRepository.observeVisibleChannels(false, type == ActiveChannelList.MY_FAVORITES, monitoringParams).take(1),
                    CacheRepository.observeCategories(monitoringParams).startWithItem(CategoriesData())
                )
            }
            .doOnNext { (channelData, categoriesData) ->
                this.channelList = categoriesData.categories
                this.channelIndexMap = categoriesData.categories.flattenCategories().associate { category ->
                    category.id to channelData.channels.count { channel ->
                        channel.isFilterMatch(category)
                    }
                }
                // The check is skipped while the categories are still the empty start value.
                // Otherwise that value would reset every selected category.
                if(categoriesData.categories.isNotEmpty()) {
                    val category = this.categoryTrigger.value ?: ""
                    if(category != "") {
                        val count = this.channelIndexMap[category]
                        // A selected category that no channel matches any longer falls back to "",
                        // the unfiltered grid.
                        if(count == null || count < 1) {
                            this.selectCategory("")
                        }
                    }
                }
                // Dropping the cached options makes the next optionModel access rebuild them with
                // the new counts.
                this.options = null
            }
            .logOnEvents(Companion.tag, "categoryList") { it.second }
            .takeUntil(this.disposeComposable).subscribe()

        Observables.intervalDates(TimeUnit.MINUTES)
            .doOnNext {
                this.focusedTime.value = EpgNowData(it, pos = positionForDate(it))
            }
            .takeUntil(this.disposeComposable).subscribe()

        this.missingDataSubject.observeOn(Schedulers.computation())
            .flatMap { result ->
                this.splitInHalfHourEntries(result.ranges)
                    .toObservable()
                    .map(EpgGridViewModelFetch(result))
            }
            .flatMapLatestBy({ it }) { (schedule, contentId) ->
                Observables.combineLatest(
                    CacheRepository.observeEpg(contentId, schedule, this.monitoringParams),
                    CacheRepository.instance().loadAllRecordings(this.monitoringParams),
                    CacheRepository.observeChannels(monitoringParams = this.monitoringParams)
                ).map(ChannelItemMapper(this, contentId)).filter(NotEmptyPredicate).map(IdListPairMapper(contentId))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (contentId, items) ->
                val row = this.gridSections.value.firstOrNull { it.id == contentId }
                if(row != null) {
                    // detect the affect scenario and cut the not replaced items
                    val start = items.first().position
                    val end = items.last().let { it.position + it.width }
                    val changedRange = AffectDataSize(
                        positionStart = start,
                        size = end - start
                    )
                    val cleanedSteam = row.items.mapNotNull {
                        val affectResult = AffectedSelfCheck.affectOf(
                            changedRange,
                            AffectDataSize(
                                positionStart = it.position,
                                size = it.width
                            )
                        )
                        when(affectResult.type) {
                            AffectedType.None -> it
                            AffectedType.Partially -> when(affectResult.location) {
                                // Overlap on the left keeps the part before the new span. Any
                                // other partial overlap keeps the part after it. For example, an
                                // item at 100 dp with width 50 dp, against a span starting at 120
                                // dp, keeps 100 dp with width 20 dp.
                                AffectedLocation.Left -> it.copy(width = start - it.position)
                                else -> it.copy(posX = end, width = (it.position + it.width) - end)
                            }
                            else -> null
                        }
                    }
                    // After the merge the row is re-sorted by position, so the new items and the
                    // kept items interleave in time order.
                    val updated = row.copy(items = (items + cleanedSteam).sortedWith(GridItemComparator))
                    // The row is replaced by equality with the instance read above. If the row
                    // changed in between, no row matches and the update is lost.
                    this.gridSections.value = this.gridSections.value.map { if (it == row) updated else it }
                } else {
                    Logger.d(Companion.tag) { "The contentId '$contentId' is not part of the filtered EPG grid." }
                }
            }
            .takeUntil(this.disposeComposable).subscribe()

        this.dataItemSubject
            .debounce {
                Observable.timer(
                    if (this.previewData.value == Previews.PreviewState.Empty) 0L else 500L,
                    TimeUnit.MILLISECONDS
                )
            }
            .switchMap(VodInfoLoader(this))
            .switchOnSuspend(this.gridVisible.map(NotTransform))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val (vod, recordings, item, recording) = it
                this.previewImageUrl.value = vod.content.contentInformation.image.url
                this.previewData.value = DetailMapper.buildCompactPreviewFromWrapper(
                    vod,
                    this.context,
                    item.isRestartable,
                    recordings.findRecordingByAssetId(vod.content.contentInformation.id),
                    recording.isEnabled,
                    recording.isSeriesEnabled
                )
            }
            .takeUntil(this.disposeComposable).subscribe()
    }
    // endregion

    private val gridStart = EpgTimeRange.startDate
    private val gridEnd = EpgTimeRange.endDate

    // region "Time sections group"
    val timeSections = mutableStateOf<List<EpgGridRow<PlaybackEvent>>>(emptyList())

    /**
     * Convert the start time of the grid into an label range.
     *
     * The label ranges are formated as HH:mm in 30 minute intervals.
     * Layout:
     * - 0 => Fill the gap at the start of the grid.
     * - 1 to 1007 => Time labels as event groups
     * - 1008 => Fill the gap at the end of the grid.
     *
     * @return List of time labels converted to grid items.
     */
    private fun buildTimeLabels(): List<EpgGridRow<PlaybackEvent>> {
        val localTime = gridStart.copy()
        val times = mutableListOf<EpgGridItem<PlaybackEvent>>()
        // Builds 1009 items: a filler of minuteWidth at index 0, 1007 labels of two minuteWidth
        // each, and a closing filler of minuteWidth at index 1008.
        for(i in 0..1008) {
            if(i == 0) {
                times.add(
                    EpgGridItem(
                        id = "time_${i}",
                        position = 0.dp / 2,
                        width = EpgLayoutDefaults.minuteWidth,
                        data = PlaybackEvent(""),
                    )
                )
            } else if(i != 1008) {
                times.add(
                    EpgGridItem(
                        id = "time_${i}",
                        position = EpgLayoutDefaults.minuteWidth + (EpgLayoutDefaults.minuteWidth * 2 * (i - 1)),
                        width = EpgLayoutDefaults.minuteWidth * 2,
                        data = PlaybackEvent(
                            "${localTime.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')}:${localTime.get(Calendar.MINUTE).toString().padStart(2, '0')}"
                        ),
                    )
                )
            } else {
                times.add(
                    EpgGridItem(
                        id = "time_${i}",
                        position = EpgLayoutDefaults.minuteWidth + (EpgLayoutDefaults.minuteWidth * 2 * (i - 1)),
                        width = EpgLayoutDefaults.minuteWidth,
                        data = PlaybackEvent(""),
                    )
                )
            }
            // The calendar moves on after every item, including the leading filler, so label i
            // shows gridStart plus i times 30 minutes.
            localTime.shift(minute = 30)
        }

        return listOf(
            EpgGridRow(
                "time",
                times
            )
        )
    }
    // endregion

    // region "Time labels"
    val focusedTime = mutableStateOf<EpgNowData?>(null)
    // endregion

    // region "Preview group"
    val previewData = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Empty)

    /** The preview of the focused listing, as the page's background shows it. */
    fun detailPage(): State<Previews.PreviewState> = previewData
    // endregion

    // region "Loading state"
    private val loading = mutableStateOf(false)

    /**
     * Loading state.
     *
     * It is
     * - true if the view model has load the grid otherwise false.
     */
    fun getLoadingState() = loading
    // endregion

    // region "Category selection"
    val categorySelected = mutableStateOf(this.lastCategory.value != "")
    // endregion

    // region "Visibility"
    /**
     * Create a subject that monitor the visibility of the grid.
     * Depended on the visibility events will the vod preview data be loaded.
     */
    val gridVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    // endregion

    // region "Grid data"
    private val missingDataSubject: PublishSubject<EpgGridRetrieveData> = PublishSubject.create()
    val channelSections = mutableStateOf<List<EpgGridRow<EpgChannelDataItem>>>(emptyList())
    val gridSections = mutableStateOf<List<EpgGridRow<EpgGridDataItem>>>(emptyList())
    private val dataItemSubject: PublishSubject<EpgGridDataItem> = PublishSubject.create()
    private var nextPlaceholderId = 0
    private var hasLive = false
    private var channelIndexMap = emptyMap<String, Int>()
    private var channelList = emptyList<TvCategory>()
    /**
     * The category trigger source
     */
    private val categoryTrigger = BehaviorSubject.createDefault(this.lastCategory.value)
    private val sortingTrigger = BehaviorSubject.createDefault(this.lastSorting.value)
    // endregion

    // region "Filtering/Grouping"
    private var options: OptionPanelModel<Credit>? = null

    val optionModel: OptionPanelModel<Credit>
        get() {
            if(this.options == null) {
                this.options = buildOptions()
            }
            return options!!
        }

    fun selectCategory(category: String) {
        this.categoryTrigger.onNext(category)
    }

    fun selectSorting(sorting: String) {
        this.sortingTrigger.onNext(sorting)
    }

    fun setFavoritesOnly(useFav: Boolean) {
        // Both the grid stream and the category stream in loadGrid follow
        // getActiveChannelListFlow, so this setting reloads channels and counts.
        this.androidStorage.setActiveChannelList(if(useFav) ActiveChannelList.MY_FAVORITES else ActiveChannelList.ALL_CHANNELS)
    }

    /**
     * Requests the preview data of the given item, items without a program id are ignored.
     */
    fun selectDataItem(dataItem: EpgGridDataItem) {
        // Blank program ids, as on placeholders, are ignored, so they never reach the preview
        // pipeline.
        if(dataItem.programId.isNotBlank()) {
            this.dataItemSubject.onNext(dataItem)
        }
    }

    private fun buildOptions() = OptionPanelModel(
        root = OptionPanelRootPage(
            id = EpgOptionModelIDs.Option.value,
            title = getString2(this.context, ResourceIds.epgOptionsTitle),
            items = listOf(
                OptionPanelListItem(
                    id = EpgOptionModelIDs.Time.value,
                    title = getString2(this.context, ResourceIds.epgOptionTime),
                    items = buildTimeItems()
                ),
                OptionPanelListItem(
                    id = EpgOptionModelIDs.Filter.value,
                    showCheckedChildren = true,
                    items = listOf(
                        OptionPanelListItem(
                            id = EpgOptionModelIDs.FilterGenre.value,
                            title = getString2(this.context, ResourceIds.epgOptionFilterGenre),
                            showCheckedChildren = true,
                            items = buildGenreItems(this.channelList, this.channelIndexMap)
                        ),
                        OptionPanelListItem(
                            id = EpgOptionModelIDs.FilterCategory.value,
                            showCheckedChildren = true,
                            items = buildCategoryItems(this.channelList, this.channelIndexMap),
                            title = getString2(this.context, ResourceIds.epgOptionFilterCategory),
                        ),
                        OptionPanelCheckableItem(
                            id = EpgOptionModelIDs.SortingAZ.value,
                            title = getString2(this.context, ResourceIds.epgOptionSortingAz),
                            isChecked = this.sortingTrigger.value?.isNotEmpty() ?: false,
                            groupId = EpgOptionModelIDs.GroupSorting.value,
                        )
                    ),
                    title = getString2(this.context, ResourceIds.epgOptionFilter),
                ),
                OptionPanelSeparatorItem(),
                OptionPanelListItem(
                    id = EpgOptionModelIDs.ChannelList.value,
                    title = getString2(this.context, ResourceIds.epgOptionChannelList),
                    items = listOf(
                        OptionPanelCheckableItem(
                            id = EpgOptionModelIDs.ChannelListAll.value,
                            title = getString2(this.context, ResourceIds.epgOptionChannelListAll),
                            isChecked = this.androidStorage.getActiveChannelList() == ActiveChannelList.ALL_CHANNELS,
                            groupId = EpgOptionModelIDs.GroupChannelList.value
                        ),
                        OptionPanelCheckableItem(
                            id = EpgOptionModelIDs.ChannelListFav.value,
                            title = getString2(this.context, ResourceIds.epgOptionChannelListFavorites),
                            isChecked = this.androidStorage.getActiveChannelList() == ActiveChannelList.MY_FAVORITES,
                            groupId = EpgOptionModelIDs.GroupChannelList.value,
                            isHidden = !hasLive
                        )
                    )
                ),
                OptionPanelSeparatorItem(),
                OptionPanelActionItem(
                    id = EpgOptionModelIDs.ChannelManagement.value,
                    title = getString2(context, ResourceIds.epgOptionChannelManagement),
                )
            )
        )
    )

    /**
     * Builds the time jump entries from seven days in the past up to 14 days in the future (at 20:30 each).
     */
    private fun buildTimeItems(): List<OptionPanelActionItemExtra<Credit>> {
        val evening = Calendar.getInstance().copyWith(hour = 20, minute = 30, second = 0, millisecond = 0)
        val items = mutableListOf<OptionPanelActionItemExtra<Credit>>()
        // The days run from -7 to 14. Day 0 adds two entries, "now" (preselected) and today at
        // 20:30, so the list has 23 entries.
        for(day in -7 until 15) {
            val date = evening.copy().shift(day = day)
            if(day == 0) {
                items.add(
                    OptionPanelActionItemExtra(
                        id = "${EpgOptionModelIDs.Time.value}_now",
                        title = getString2(this.context, ResourceIds.epgOptionTimeNow),
                        hasAutoFocus = true,
                        extraData = Credit(positionForDate(Date()), null, null)
                    )
                )
                items.add(
                    OptionPanelActionItemExtra(
                        id = "${EpgOptionModelIDs.Time.value}_${day}",
                        title = getString2(this.context, ResourceIds.epgOptionTimeToday),
                        extraData = Credit(positionForDate(date.time), null, null)
                    )
                )
            } else {
                items.add(
                    OptionPanelActionItemExtra(
                        id = "${EpgOptionModelIDs.Time.value}_${day}",
                        title = date.time.formatRelativeDayShortNow(),
                        extraData = Credit(positionForDate(date.time), null, null)
                    )
                )
            }
        }
        return items
    }

    private fun buildFilterItems(iterable: List<TvCategory>, channelIndex: Map<String, Int>): List<OptionPanelItem<Credit>> = iterable.map<TvCategory, OptionPanelItem<Credit>> {
        if(it.children.isEmpty()) {
            OptionPanelSelectableItem(
                id = "${EpgOptionModelIDs.FilterCategory.value}_${it.scheme.value}_${it.order}_${it.title}",
                title = it.title,
                amount = channelIndex[it.id]?.takeIf { x -> x > 0 },
                isChecked = it.id == this.categoryTrigger.value,
                groupId = EpgOptionModelIDs.GroupFiltering.value,
                extraData = Credit(null, null, it.id)
            )
        } else {
            OptionPanelListItem(
                id = "${EpgOptionModelIDs.FilterCategory.value}_${it.scheme.value}_${it.order}_${it.title}",
                title = it.title,
                amount = channelIndex[it.id]?.takeIf { x -> x > 0 },
                showCheckedChildren = true,
                items = buildFilterItems(it.children, channelIndex)
            )
        }
    }.filter { it.amount != null }

    private fun buildGenreItems(list: List<TvCategory>, channelIndex: Map<String, Int>): List<OptionPanelItem<Credit>> {
        // Genres come from the children of the Genres scheme node. Without that node the genre
        // list is empty.
        return buildFilterItems(list.firstOrNull {
            it.id == CategoryScheme.Genres.value
        }?.children ?: emptyList(), channelIndex)
    }

    private fun buildCategoryItems(list: List<TvCategory>, channelIndex: Map<String, Int>): List<OptionPanelItem<Credit>> {
        // Every scheme other than Genres becomes its own sub-list. Schemes without children are
        // left out.
        return CategoryScheme.entries.filter {
            it != CategoryScheme.Genres
        }.mapNotNull { categoryScheme ->
            val scheme = list.firstOrNull {
                it.id == categoryScheme.value
            }?.children ?: emptyList()
            if(scheme.isNotEmpty()) {
                OptionPanelListItem(
                    id = "${EpgOptionModelIDs.FilterCategory.value}_${categoryScheme.value}",
                    title = context.categoryTitle(categoryScheme) ?: "unknown",
                    amount = channelIndex[categoryScheme.value]?.takeIf { x -> x > 0 },
                    showCheckedChildren = true,
                    items = buildFilterItems(scheme, channelIndex)
                )
            } else {
                null
            }
        }.filter { it.amount != null }
    }

    /**
     * Pairs each calendar with the content id of the retrieved data.
     */
    private class EpgGridViewModelFetch(private val data: EpgGridRetrieveData) : Function<Calendar, Pair<Calendar, String>> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: Calendar): Pair<Calendar, String> {
            // Every calendar of one retrieve request is tagged with the same content id, so its
            // schedule result can be matched back to the grid row.
            return t to data.contentId
        }
    }

    private class ChannelFilter(private val category: String, private val sorting: String) : Function<LogicalChannelData, List<LogicalChannel>> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: LogicalChannelData): List<LogicalChannel> {
            return t.channels.filter { item ->
                if(this.category.isEmpty()) {
                    true
                } else {
                    item.categories.findById(this.category) != null
                }
            }.sortedWith(ChannelStartComparator(this.sorting))
        }
    }

    /**
     * Comparator for the start position.
     */
    private data object GridItemComparator : Comparator<EpgGridItem<EpgGridDataItem>> {
        /**
         * Compares two objects and returns an integer indicating their order relative to each other.
         *
         * @param[o1] The first object to compare.
         * @param[o2] The second object to compare.
         * @return A negative integer if `o1` comes before `o2`,
         *         zero if `o1` and `o2` are considered equal,
         *         a positive integer if `o1` comes after `o2`.
         */
        override fun compare(o1: EpgGridItem<EpgGridDataItem>, o2: EpgGridItem<EpgGridDataItem>): Int {
            return compareValues(o1.position, o2.position)
        }
    }

    class ChannelStartComparator(private val sorting: String) : Comparator<LogicalChannel> {
        /**
         * Compares two objects and returns an integer indicating their order relative to each other.
         *
         * @param[o1] The first object to compare.
         * @param[o2] The second object to compare.
         * @return A negative integer if `o1` comes before `o2`,
         *         zero if `o1` and `o2` are considered equal,
         *         a positive integer if `o1` comes after `o2`.
         */
        override fun compare(o1: LogicalChannel, o2: LogicalChannel): Int {
            // Without a sorting the channel numbers are compared as text padded to five digits,
            // which gives numeric order up to 99999; for example "00012" comes before "00100". Any
            // non-empty sorting orders by name.
            val first = if(this.sorting.isEmpty()) o1.channelNumber.toString().padStart(5, '0') else o1.stationId
            val second = if(this.sorting.isEmpty()) o2.channelNumber.toString().padStart(5, '0') else o2.stationId
            return compareValues(first, second)
        }
    }

    private class VodCombiner : Function4<BroadcastDetailsResponse, ExtendedRecordingsList, EpgGridDataItem, CtsRecordingBaseParameters, Tuple4<BroadcastDetailsResponse, ExtendedRecordingsList, EpgGridDataItem, CtsRecordingBaseParameters>> {
        override fun apply(
            responseWrapperData: BroadcastDetailsResponse,
            resources: ExtendedRecordingsList,
            channelInfo: EpgGridDataItem,
            gridVisible: CtsRecordingBaseParameters
        ): Tuple4<BroadcastDetailsResponse, ExtendedRecordingsList, EpgGridDataItem, CtsRecordingBaseParameters> {
            return Tuple4(responseWrapperData, resources, channelInfo, gridVisible)
        }

    }

    /**
     * Fetch the data of the VOD item.
     *
     * @property[self] The parent view model instance.
     */
    private class VodInfoLoader(private val self: EpgGridViewModel) : Function<EpgGridDataItem, Observable<Tuple4<BroadcastDetailsResponse, ExtendedRecordingsList, EpgGridDataItem, CtsRecordingBaseParameters>>> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: EpgGridDataItem): Observable<Tuple4<BroadcastDetailsResponse, ExtendedRecordingsList, EpgGridDataItem, CtsRecordingBaseParameters>> {
            return Observable.combineLatest(
                ApplicationClientVod.loadDetails(t.programId, self.monitoringParams)
                    .map(SecondValueExtractor)
                    .ofType(BroadcastDetailsResponse::class.java),
                CacheRepository.instance().loadAllRecordings(self.monitoringParams),
                Observables.intervalDates(TimeUnit.MINUTES).startWithItem(Date()).map(ConstantItemMapper(t)),
                distinctServiceFlow(DcmRepositories.recordingParameters, self.monitoringParams),
                VodCombiner()
            )
        }

    }

    /**
     * Value extractor to retrieve the data of [Pair] only.
     */
    private data object SecondValueExtractor : Function<Pair<String, ResourceBaseResponse>, ResourceBaseResponse> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: Pair<String, ResourceBaseResponse>): ResourceBaseResponse {
            return t.second
        }
    }

    /**
     * Use a constant item for each [apply] call.
     *
     * @property[item] The data item to use.
     */
    private class ConstantItemMapper(private val item: EpgGridDataItem) : Function<Date, EpgGridDataItem> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: Date): EpgGridDataItem {
            // The tick date is ignored. Each tick only re-emits the selected item, which keeps
            // combineLatest producing values.
            return this.item
        }

    }

    /**
     * Map the program data to an EPG grid item.
     *
     * @property[self] The parent view model instance.
     * @property[resourceId] Id of the resource to request.
     */
    private class ChannelItemMapper(private val self: EpgGridViewModel, private val resourceId: String) : Function<Triple<List<ChannelScheduleEntry>, ExtendedRecordingsList, LogicalChannelData>, List<EpgGridItem<EpgGridDataItem>>> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: Triple<List<ChannelScheduleEntry>, ExtendedRecordingsList, LogicalChannelData>): List<EpgGridItem<EpgGridDataItem>> {
            val (schedules, recordings, channels) = t
            // Only the first schedule entry is used. An empty result yields an empty list, which
            // NotEmptyPredicate then discards.
            val schedule = schedules.firstOrNull() ?: return emptyList()
            // The schedule's listings carry no station flags: restart follows each listing's own
            // flag.
            val (programs, restartEnabled) = (schedule.listings ?: emptyList()) to true
            return programs.map { program ->
                val offset = program.startTime.time - self.gridStart.timeInMillis
                val duration = program.durationMillis + min(offset, 0L)
                val recording = recordings.findRecordingByListingGuid(program.guid)
                val type = if(recording != null) {
                    if(recording.isPartOfSeriesRecording) EpgRecordingType.SeriesRecording else EpgRecordingType.SingleRecording
                } else null
                EpgGridItem(
                    id = program.id,
                    position = max(0.0, offset / 13333.333333333334).roundToDecimals(3).toFloat().dp,
                    width = (duration / 13333.333333333334).roundToDecimals(3).toFloat().dp,
                    data = EpgGridDataItem(
                        program.program?.title ?: getString2(self.context, ResourceIds.epgProgramNoTitle),
                        program.guid,
                        restartEnabled && program.irIsAllowed,
                        resourceId,
                        program.program?.secondaryTitle,
                        type,
                        channels.findByStationId(program.stationId)?.isFavorite ?: false
                    )
                )
            }
        }

    }

    /**
     * Filter out empty [List] data.
     */
    private object NotEmptyPredicate : Predicate<List<EpgGridItem<EpgGridDataItem>>> {
        /**
         * Evaluates this predicate on the given argument.
         *
         * @param t the input argument
         * @return `true` if the input argument matches the predicate,
         * `false` otherwise
         */
        override fun test(t: List<EpgGridItem<EpgGridDataItem>>): Boolean {
            return t.isNotEmpty()
        }
    }

    /**
     * Map the data [List] in a [Pair].
     *
     * @property[id] Id of this content.
     */
    private class IdListPairMapper(private val id: String) : Function<List<EpgGridItem<EpgGridDataItem>>, Pair<String, List<EpgGridItem<EpgGridDataItem>>>> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: List<EpgGridItem<EpgGridDataItem>>): Pair<String, List<EpgGridItem<EpgGridDataItem>>> {
            return Pair(id, t)
        }

    }

    /**
     * Negate the transformation.
     */
    private data object NotTransform : Function<Boolean, Boolean> {
        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        override fun apply(t: Boolean): Boolean {
            return !t
        }
    }
    // endregion

    /**
     * Converts a given time position in pixels (Dp) into the corresponding [Calendar] time.
     *
     * This function calculates the time based on the grid's start time and the time interval
     * represented by each pixel in the grid (4.5 dp per minute).
     *
     * @param[pos] Position in pixels (Dp) to convert.
     * @return [Calendar] object
     */
    fun timeAt(pos: Float) = this.gridStart.copy().shift(minute = (pos / 4.5).toInt())

    /**
     * Calculates the horizontal position of a specific date on the EPG grid.
     *
     * @param[date] Date to calculate the position for.
     * @return The horizontal position (Dp) of the given [date] on the grid.
     */
    private fun positionForDate(date: Date): Dp = ((date.time - this.gridStart.timeInMillis) / 13333.333333333334).toFloat().dp

    /**
     * Fills the given sections with placeholder items and requests the missing EPG data of them.
     *
     * @param[sections] The sections with the time ranges of the missing data.
     */
    fun fillMissingData(sections: List<EpgGridRetrieveData>) {
        for(section in sections) {
            // first throws NoSuchElementException if the section's contentId has no row in
            // gridSections.
            val entry = this.gridSections.value.first { it.id == section.contentId }
            // Placeholders get increasing numeric ids and an empty programId. selectDataItem
            // ignores blank program ids, so placeholders never request a preview.
            val changes = section.ranges.map {
                EpgGridItem(
                    id = (nextPlaceholderId++).toString(),
                    position = it.position,
                    width = it.width,
                    data = EpgGridDataItem("", "", false, ""),
                    isPlayback = true
                )
            }
            // A section with no ranges neither changes the row nor triggers a fetch.
            if(changes.isNotEmpty()) {
                val updated = entry.copy(
                    items = (entry.items + changes).sortedWith(GridItemStartComparator)
                )
                this.missingDataSubject.onNext(section)
                this.gridSections.value =
                    this.gridSections.value.map { if (it == entry) updated else it }
            }
        }
    }

    /**
     * Comparator for the start position.
     */
    private data object GridItemStartComparator : Comparator<EpgGridItem<EpgGridDataItem>> {
        /**
         * Compares two objects and returns an integer indicating their order relative to each other.
         *
         * @param[o1] The first object to compare.
         * @param[o2] The second object to compare.
         * @return A negative integer if `o1` comes before `o2`,
         *         zero if `o1` and `o2` are considered equal,
         *         a positive integer if `o1` comes after `o2`.
         */
        override fun compare(o1: EpgGridItem<EpgGridDataItem>, o2: EpgGridItem<EpgGridDataItem>): Int {
            return compareValues(o1.position, o2.position)
        }
    }

    /**
     * Converts the start and the end of each time range into [Calendar] instances.
     *
     * @param[range] The time ranges to convert.
     * @return List of [Calendar] items
     */
    private fun splitInHalfHourEntries(range: List<EpgGridRetrieveItem>): List<Calendar> {
        // Each range contributes two calendars, its start and its end, each rounded to a half
        // hour. The dp positions go back to milliseconds at 13333.33 ms per dp. The Int conversion
        // limits an offset to Int.MAX_VALUE ms, about 24.8 days after gridStart.
        return range.map {
            listOf(
                this.gridStart.copy().shift(millisecond = (it.position.value * 13333.333333333334).toInt()),
                this.gridStart.copy().shift(millisecond = ((it.position + it.width).value * 13333.333333333334).toInt())
            ).map { day -> day.roundToHalfHour() }
        }.flatten().filterNotNull()
    }

    companion object
}
