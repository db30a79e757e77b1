/*
 * Builds monitoring pipelines from one event stream. itemFocusEvents and pageDisplayEvents drop
 * consecutive duplicates and set the forwarding flag, while valraRenEvents only sets the flag.
 * uiTaggingEvents publishes the source so that four pipelines share one subscription. Each
 * pipeline collects filtered events between an opening start event and a close, maps every
 * collected list with switchMap, and the four results are merged. The tile helpers order a lane's
 * tiles by x position and report where the focused tile ends up.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.monitoring.context.BaseAttribute
import app.monitoring.context.findByClass
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.ItemTypes
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.reportOnError
import de.meldalio.app.tv.systemmonitoring.orchestration.SystemEventFilter as FirstStreamEventFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.StartEventFilter as FirstStreamOpeningFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.KeyMismatchFilter as FirstStreamClosingFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.ClickEventMapper as FirstStreamEventMapper
import de.meldalio.app.tv.systemmonitoring.orchestration.HomePageItemFilter as SecondStreamEventFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.HomePageFilter as SecondStreamOpeningFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.PageChangeFilter as SecondStreamClosingFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.HomeEventMapper as SecondStreamEventMapper
import de.meldalio.app.tv.systemmonitoring.orchestration.HomePageItemFilter as ThirdStreamEventFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.HomePageFilter as ThirdStreamOpeningFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.PageChangeFilter as ThirdStreamClosingFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.PageFlowMapper as ThirdStreamEventMapper
import de.meldalio.app.tv.systemmonitoring.orchestration.PageDataMerger as ThirdStreamAccumulator
import de.meldalio.app.tv.systemmonitoring.orchestration.FtuEventFilter as FourthStreamEventFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.FtuStartEventFilter as FourthStreamOpeningFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.KeyMismatchFilter as FourthStreamClosingFilter
import de.meldalio.app.tv.systemmonitoring.orchestration.ClickEventMapper as FourthStreamEventMapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Collections
import java.util.concurrent.TimeUnit
import det.model.Tile
import app.tuple.Tuple1 as OptionalValue
import valraren.UITaggingData
import app.rx.extensions.emptyFilter

internal val excludedLanes = listOf(
    LaneTypes.SubAssetsLane,
    LaneTypes.PersonsLane,
    LaneTypes.OtherProgramInstancesLane,
    LaneTypes.RecommendationLane
);
internal val detailPageClassIds = listOf(
    GlobalClassIDs.DetailPageLTV,
    GlobalClassIDs.DetailPagePVR,
    GlobalClassIDs.DetailPageVod
);

internal val optionItemTypes = listOf(
    ItemTypes.RadioOptionItem,
    ItemTypes.CheckOptionItem
)
internal val fenveLorLanes = listOf(
    LaneTypes.PrimaryFenveLorLane, LaneTypes.SecondaryFenveLorLane,
)
internal val fenveLorItemTypes = listOf(
    ItemTypes.PrimaryFenveLorTile,
    ItemTypes.SecondaryFenveLorTile
)
internal val fenveLorAndStageLanes = listOf(
    LaneTypes.PrimaryFenveLorLane,
    LaneTypes.SecondaryFenveLorLane,
    LaneTypes.StageLane
)
internal val satisfactionPageIds = listOf(
    GlobalClassIDs.SatisfactionStartPage,
    GlobalClassIDs.SatisfactionReasonsPage,
    GlobalClassIDs.SatisfactionEndPage
);
internal val ftuPageIds = listOf(
    GlobalClassIDs.FTUWizardPage,
    GlobalClassIDs.FTUWizardPageInfoDialog
);
/**
 * Every subject starts with a wrapper around null, so a new subscriber gets a value at once and
 * later gets the latest one set.
 */
internal val tileIndexSubject = BehaviorSubject.createDefault(OptionalValue<Int?>(null));
internal val laneIndexSubject = BehaviorSubject.createDefault(OptionalValue<Int?>(null));
internal val titleSubject = BehaviorSubject.createDefault(OptionalValue<String?>(null));
internal val subtitleSubject = BehaviorSubject.createDefault(OptionalValue<String?>(null));
internal val labelSubject = BehaviorSubject.createDefault(OptionalValue<String?>(null));
internal val stateLabelSubject = BehaviorSubject.createDefault(OptionalValue<String?>(null));

// Each of the following groups the filtered events from an opening event until 1000 ms have passed
// or a matching opening event arrives.
private fun <T : SystemMonitoring.MonitoringEvent> mergeOpeningDelayedFourth(
    source: Observable<T>
): Observable<SystemMonitoring.UITaggingDataEvent<*>> {
    // Events before the first opening event go into no buffer and are lost. An opening event that
    // arrives while a buffer is still open starts a second, overlapping buffer, and each closing
    // filter is built from its own buffer's opening event. switchMap disposes the mapper's
    // previous inner stream when the next buffer closes.
    return source.filter(FourthStreamEventFilter)
        .buffer(
            source.ofType(SystemMonitoring.UITaggingStartEvent::class.java).filter(FourthStreamOpeningFilter)
        ) { openingEvent: SystemMonitoring.UITaggingStartEvent ->
            Observable.merge(
                Observable.timer(1000L, TimeUnit.MILLISECONDS),
                source.ofType(SystemMonitoring.UITaggingStartEvent::class.java)
                    .filter(FourthStreamClosingFilter(openingEvent))
            )
        }
        .switchMap(FourthStreamEventMapper)
}

/**
 * Removes tiles with a duplicate x position, sorts the rest by it and returns them with the focused tile's index.
 */
internal fun List<UITaggingData<*>>.sortedTilesWithFocusIndex(): Pair<List<UITaggingData<*>>, Int> {
    // After the distinct step no two tiles share an x value; compareBy puts a tile with no x value
    // before all others.
    val tiles = distinctTilesByPosition()
        .sortedWith(compareBy<UITaggingData<*>> {
            it.data.findByClass(BaseAttribute.ItemPositionX::class.java)?.value
        })
        .toMutableList()
    // indexOfFirst gives -1 when no tile has IsLaneSelectedItem set to true, and that -1 is
    // returned unchanged.
    var focusIndex = tiles.indexOfFirst {
        it.data.findByClass(BaseAttribute.IsLaneSelectedItem::class.java)?.value == true
    }
    // Lists of six or fewer tiles keep their sorted order. Collections.rotate moves the element at
    // i to (i + distance) mod size: with 8 tiles and focus at 4 the distance is -3, so the focused
    // tile lands at 1, tiles 3..7 become 0..4 and tiles 0..2 wrap to the end.
    if (tiles.size > 6 && focusIndex >= 0) {
        // Moves the focused tile to the second place.
        Collections.rotate(tiles, 1 - focusIndex)
        focusIndex = 1
    }
    return Pair(tiles, focusIndex)
}

/**
 * Keeps one tile per x position; a later focused or selected tile replaces the earlier one.
 */
private fun List<UITaggingData<*>>.distinctTilesByPosition(): List<UITaggingData<*>> {
    // Tiles are matched by equal x values, so all tiles without an x position share one slot. A
    // replacing tile takes the slot of the first one, so the output keeps the order in which each
    // x position first appeared.
    val tiles = ArrayList<UITaggingData<*>>()
    for (tile in this) {
        val index = tiles.indexOfFirst {
            it.data.findByClass(BaseAttribute.ItemPositionX::class.java)?.value ==
                tile.data.findByClass(BaseAttribute.ItemPositionX::class.java)?.value
        }
        if (index < 0) {
            tiles.add(tile)
        } else if (tile.data.findByClass(BaseAttribute.IsLaneSelectedItem::class.java)?.value == true ||
            tile.data.findByClass(BaseAttribute.IsSelected::class.java)?.value == true
        ) {
            // If several later tiles at the same x are focused or selected, the last of them wins;
            // a plain later tile never replaces the kept one.
            tiles[index] = tile
        }
    }
    return tiles
}

/**
 * distinctUntilChanged compares only neighbours, so an item focused again after a different one is
 * emitted anew.
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.itemFocusEvents(): Observable<SystemMonitoring.ItemFocusEvent> {
    return ofType(SystemMonitoring.ItemFocusEvent::class.java)
        .distinctUntilChanged(ItemFocusEventDiff)
        .map(ClearFocusFlagMapper)
}

/**
 * Like itemFocusEvents, but duplicates are judged on page attributes by PageDisplayEventDiff.
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.pageDisplayEvents(): Observable<SystemMonitoring.PageDisplayEvent> {
    return ofType(SystemMonitoring.PageDisplayEvent::class.java)
        .distinctUntilChanged(PageDisplayEventDiff)
        .map(ClearPageDisplayFlagMapper)
}

/**
 * There is no duplicate check here: every ValraRen event passes through with its flag set.
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.valraRenEvents(): Observable<SystemMonitoring.ValraRenEvent> {
    return ofType(SystemMonitoring.ValraRenEvent::class.java)
        .map(ClearValraRenFlagMapper)
}

fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.uiTaggingEvents(): Observable<SystemMonitoring.UITaggingDataEvent<*>> {
    // publish with a selector gives all four pipelines one shared upstream subscription, so each
    // sees the opening, closing and data events in the same order. retry without a count
    // resubscribes after every error, which rebuilds the pipelines and loses any buffers that were
    // open.
    return publish(MergeOpeningStreams)
        .reportOnError(EventOrchestration.classID, EventOrchestration.CodeIDs.UITagging)
        .retry()
        .emptyFilter()
}

/**
 * Uses the same windowing as the fourth pipeline, with its own event and opening filters; it
 * shares the closing filter and mapper with it.
 */
private fun <T : SystemMonitoring.MonitoringEvent> mergeOpeningDelayedFirst(
    source: Observable<T>
): Observable<SystemMonitoring.UITaggingDataEvent<*>> {
    return source.filter(FirstStreamEventFilter)
        .buffer(
            source.ofType(SystemMonitoring.UITaggingStartEvent::class.java).filter(FirstStreamOpeningFilter)
        ) { openingEvent: SystemMonitoring.UITaggingStartEvent ->
            Observable.merge(
                Observable.timer(1000L, TimeUnit.MILLISECONDS),
                source.ofType(SystemMonitoring.UITaggingStartEvent::class.java)
                    .filter(FirstStreamClosingFilter(openingEvent))
            )
        }
        .switchMap(FirstStreamEventMapper)
}

/**
 * Shares its event, opening and closing filters with the third pipeline and differs only in the
 * mapper.
 */
private fun <T : SystemMonitoring.MonitoringEvent> mergeOpeningDelayedSecond(
    source: Observable<T>
): Observable<SystemMonitoring.UITaggingDataEvent<*>> {
    return source.filter(SecondStreamEventFilter)
        .buffer(
            source.ofType(SystemMonitoring.UITaggingStartEvent::class.java).filter(SecondStreamOpeningFilter)
        ) { openingEvent: SystemMonitoring.UITaggingStartEvent ->
            Observable.merge(
                Observable.timer(1000L, TimeUnit.MILLISECONDS),
                source.ofType(SystemMonitoring.UITaggingStartEvent::class.java)
                    .filter(SecondStreamClosingFilter(openingEvent))
            )
        }
        .switchMap(SecondStreamEventMapper)
}

private fun <T : SystemMonitoring.MonitoringEvent> mergeOpeningDelayedThird(
    source: Observable<T>
): Observable<Pair<String?, Set<Tile>>> {
    // scan emits its seed, an empty string with no tiles, as soon as it is subscribed. After that
    // it emits one pair per mapped emission, each built from the previous pair by the accumulator,
    // and these pairs enter the merged stream as Any.
    return source.filter(ThirdStreamEventFilter)
        .buffer(
            source.ofType(SystemMonitoring.UITaggingStartEvent::class.java).filter(ThirdStreamOpeningFilter)
        ) { openingEvent: SystemMonitoring.UITaggingStartEvent ->
            Observable.merge(
                Observable.timer(1000L, TimeUnit.MILLISECONDS),
                source.ofType(SystemMonitoring.UITaggingStartEvent::class.java)
                    .filter(ThirdStreamClosingFilter(openingEvent))
            )
        }
        .switchMap(ThirdStreamEventMapper)
        .scan("" to emptySet<Tile>(), ThirdStreamAccumulator)
}

/**
 * Combines the four grouped streams of a published source into one.
 */
private object MergeOpeningStreams :
    Function<Observable<out SystemMonitoring.MonitoringEvent>, ObservableSource<Any>> {
    fun mergeOpeningStreams(source: Observable<out SystemMonitoring.MonitoringEvent>): ObservableSource<Any> {
        // The four pipelines run side by side; merge emits from each as it produces, and an error
        // from any one ends the merged stream.
        return Observable.merge(
            mergeOpeningDelayedFirst(source),
            mergeOpeningDelayedSecond(source),
            mergeOpeningDelayedThird(source),
            mergeOpeningDelayedFourth(source)
        )
    }

    /**
     * Delegates to mergeOpeningStreams, which publish calls with the shared stream.
     */
    override fun apply(t: Observable<out SystemMonitoring.MonitoringEvent>): ObservableSource<Any> {
        return mergeOpeningStreams(t)
    }
}
