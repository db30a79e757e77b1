/*
 * Opens a document group by resolving its id against the home URL from the fetched VOD
 * configuration. The resulting URL is handed to a UrlActionHandler that runs asynchronously. The
 * work happens inside the configuration stream, and errors are reported under the mapper's class
 * ID and the OpenDocumentGroup code.
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import app.clientconfig.DcmRepositories
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.systemmonitoring.subscribeWithErrorReport
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import java.net.URI

fun FlexActionMapper.Companion.openDocumentGroup(
    documentGroupId: String,
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    rootComponent: FocusRegistry,
    cancellable: Observable<Unit>?,
    label: String?,
    monitoringParams: SystemMonitoringParameter
) {
    val group = documentGroupId.trimStart('/', '\\')
    // A handler is built and executed once for each configuration the stream emits.
    ServiceClientCacheConfiguration.fetchVodConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams).map { it.data }
        .doOnNext { vodConfig ->
            val documenUrl = URI(vodConfig.homeUrl).resolve(group).toString()
            executeActionAsync(
                actionType = ActionType.Default,
                handler = UrlActionHandler(
                    action = documenUrl,
                    rootComponent = rootComponent,
                    context = context,
                    history = history,
                    disposeComposable = cancellable ?: Observable.never(),
                    monitoringParams = monitoringParams
                ),
                callId = label
            )
        }
        .subscribeWithErrorReport(
            FlexActionMapper.Companion.getClassID(),
            FlexActionMapper.CodeIDs.OpenDocumentGroup,
            label
        )
}
