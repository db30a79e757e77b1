package app.recordings

import app.monitoring.context.SystemMonitoringParameter
import cts.model.NowOnTVItem
import io.reactivex.rxjava3.core.Observable

/**
 * The first [count] channels' now-on-TV items in the content rows' call form (ContentRowLoader):
 * only the favorites when [onlyFavorites]; the promo channels first, labelled, when
 * [additionalGenreFilterIds] (the user's "show promo channels" setting).
 */
fun LiveTvService.loadNowOnTV(
    count: Int,
    onlyFavorites: Boolean,
    additionalGenreFilterIds: Boolean,
    parameterContext: SystemMonitoringParameter,
): Observable<List<NowOnTVItem>> =
    loadNowOnTvItems(count, onlyFavorites, withPromoLabels = additionalGenreFilterIds, monitoringParams = parameterContext)
