package app.clientconfig

import app.content.ContentItem
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.rx3.asObservable

/** The content items the services select for the player, as a flow (the last one is replayed). */
class ContentRepository {
    val items = MutableSharedFlow<ContentItem>(replay = 1)
}

/** A repository's service flow as an Observable, for the Rx pipelines of [scope]. */
@Suppress("UNUSED_PARAMETER")
fun mapServiceFlowJ(repository: ContentRepository, scope: SystemMonitoringParameter): Observable<ContentItem> =
    repository.items.asObservable()
