package tvhs.model

import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ThemeChannelTeaser
import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter

/**
 * Retrieves the combined monitoring strings from the HomeScreenGrid based on the provided SystemMonitoringParameter.
 *
 * @param monitoringParams The SystemMonitoringParameter used to retrieve monitoring strings.
 * @return An Observable emitting a List of combined monitoring strings.
 */
fun HasGridItems.combinedMonitoringStrings(monitoringParams: SystemMonitoringParameter): Observable<List<String>> =
    Observable.zip(
        tvhsMonitoringStrings(monitoringParams),
        monitoringStringsOf(monitoringParams),
        ::Pair
    ).map(MergeListsMapper)

/**
 * Retrieves the ProvidesMetadata type item from the HomeScreenGrid.
 *
 * @return The found ProvidesMetadata item, or null if not found.
 */
fun HasGridItems.findDetailsItem(): ProvidesMetadata? {
    // Only the first ProvidesMetadata item counts; any later matches are ignored.
    return getGridItems().firstOrNull { it is ProvidesMetadata } as? ProvidesMetadata
}

/**
 * Retrieves the [ThemeChannelTeaser] type item from the HomeScreenGrid.
 *
 * @return The found [ThemeChannelTeaser] item, or null if not found.
 */
fun HasGridItems.findTvhsItem(): ThemeChannelTeaser? {
    // Only the first ThemeChannelTeaser counts; any later teasers add no strings.
    return getGridItems().firstOrNull { it is ThemeChannelTeaser } as? ThemeChannelTeaser
}

/**
 * Retrieves the monitoring strings from the ProvidesMetadata based on the provided SystemMonitoringParameter.
 *
 * @param monitoringParams The SystemMonitoringParameter used to retrieve monitoring strings.
 * @return An Observable emitting a List of monitoring strings.
 */
fun ProvidesMetadata.detailsMonitoringStrings(monitoringParams: SystemMonitoringParameter): Observable<List<String>> =
    appMonitoringPairs(monitoringParams)
        .map(ExtractNamesMapper)

/**
 * Retrieves the monitoring strings of the HomeScreenGrid based on the provided SystemMonitoringParameter.
 *
 * @param monitoringParams The SystemMonitoringParameter used to retrieve monitoring strings.
 * @return An Observable emitting a List of monitoring strings.
 */
fun HasGridItems.monitoringStringsOf(monitoringParams: SystemMonitoringParameter): Observable<List<String>> =
    findDetailsItem()?.detailsMonitoringStrings(monitoringParams) ?: Observable.just(emptyList())


/**
 * Retrieves the application monitoring pairs from the ProvidesMetadata.
 *
 * @param monitoringParams The SystemMonitoringParameter used to retrieve monitoring pairs.
 * @return An Observable emitting a List of Pairs containing monitoring pair details.
 */
fun ProvidesMetadata.appMonitoringPairs(monitoringParams: SystemMonitoringParameter): Observable<List<Pair<String, Boolean>>> =
    metadata?.href
        ?.let {
            // Fetches only when metadata has an href. Otherwise one empty list is emitted, so the
            // zip still pairs it. An error from the fetch ends the zip with that error.
            ApplicationClientVod
                .fetchResource(it, monitoringParameter = monitoringParams)
                .map(ToNamedFlagsMapper)
        }
        ?: Observable.just(emptyList())

/**
 * Retrieves the monitoring strings from the [ThemeChannelTeaser] item.
 *
 * @param monitoringParams The SystemMonitoringParameter used to retrieve monitoring strings.
 * @return An Observable emitting a List of monitoring strings.
 */
fun ThemeChannelTeaser.tvhsItemMonitoringStrings(monitoringParams: SystemMonitoringParameter): Observable<List<String>> =
    this.bookedThemes?.href
        ?.let {
            // Without a bookedThemes href, nothing is fetched and one empty list is emitted.
            ApplicationClientVod
                .fetchResource(it, monitoringParameter = monitoringParams)
                .map(ExtractStringsMapper)
        }
        ?: Observable.just(emptyList())

/**
 * Retrieves the monitoring strings of the HomeScreenGrid from the [ThemeChannelTeaser] item.
 *
 * @param monitoringParams The SystemMonitoringParameter used to retrieve monitoring strings.
 * @return An Observable emitting a List of monitoring strings.
 */
fun HasGridItems.tvhsMonitoringStrings(monitoringParams: SystemMonitoringParameter): Observable<List<String>> {
    // The empty-list fallback emits exactly once, so the zip in combinedMonitoringStrings still
    // emits when there is no theme channel teaser. A missing source would stop the zip from ever
    // emitting.
    return findTvhsItem()
        ?.tvhsItemMonitoringStrings(monitoringParams)
        ?: Observable.just(emptyList())
}
