package app.taltafen

import app.ftu.observeFlow
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.storage.AndroidStorage
import io.reactivex.rxjava3.core.Observable

/**
 * The first-time-usage wizard ([observeFlow]) in the first-time-usage page's form (its restart
 * button): the wizard runs again whether or not it was finished before. [tgetplaytoken] and
 * [tgetFtuHint] have no slot in the flow.
 */
internal fun observeFlow(
    rootComponent: FocusRegistry,
    settings: AndroidStorage,
    tgetplaytoken: Boolean,
    tgetFtuHint: Boolean,
    systemMonitoringParameter: SystemMonitoringParameter,
): Observable<Unit> = observeFlow(rootComponent, settings, force = true, monitoringParams = systemMonitoringParameter)
