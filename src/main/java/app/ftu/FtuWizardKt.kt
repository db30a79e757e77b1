/*
 * Runs the first-time-usage wizard: it waits for login, asks the VOD client for usage info, and
 * uses it with the stored finish date to pick a start flow. When there is a flow, the flow and all
 * its pages are loaded in parallel. Settings pages and pages without a response are removed, and
 * the result is shown as a dialog on layer 1. Start, cancel and finish messages are reported to
 * system monitoring. On finish, the finish date is stored and the flow's telemetry URL, if any, is
 * called. handleDialogs runs the optional exit dialog and ends in the same way when it is
 * finished.
 */
package app.ftu

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.R
import app.compose.runtime.subscriptionEffect
import app.dialog.AbortMessage
import app.dialog.CancelMessage
import app.dialog.DialogProps
import app.dialog.FinishMessage
import app.dialog.MessageEvent
import app.dialog.StartMessage
import app.dialog.createDialogService
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LocalRootComponent
import app.rx.extensions.awaitFirst
import app.rx.extensions.logOnEvents
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.wizards.ftu.FTUWizardFlowIntent
import de.meldalio.app.tv.wizards.ftu.FTUWizardPageIntent
import de.meldalio.rxjava.getSuspend
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportFtuCancelled
import de.meldalio.systemmonitoring.reportFtuFinished
import de.meldalio.systemmonitoring.reportFtuStarted
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.util.log.Logger
import tvhs.model.FirstTimeUsageFlowResponse
import tvhs.model.FTUPageResponse as FtuPageResponse
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import androidx.compose.ui.res.stringResource
import app.lane.TextComposables.StringText as Label
import app.storage.AndroidStorage as SettingsStore
import settings.storage as LocalStorage

/**
 * Starts observeFlow inside a subscription effect keyed on Unit. doFinally calls onFinished when
 * the stream completes, errors or is disposed, so the caller is told in every case, including when
 * no flow is shown.
 */
@Composable
fun showFtuWizard(
    parameter: SystemMonitoringParameter,
    onFinished: () -> Unit = {},
) {
    // Both values are read from composition locals at the call site, before the effect lambda
    // captures them.
    val storage = LocalStorage.current
    val rootComponent = LocalRootComponent.current
    subscriptionEffect(Unit) {
        observeFlow(rootComponent, storage, monitoringParams = parameter)
            .doFinally { onFinished() }
    }
}

/**
 * Renders the content of the flow dialog: a full-size loading label under a router host that maps
 * the flow intent to FTUFlowHandler and the page intent to FTUWizardPage, and passes the same
 * dialog props to both.
 */
@Composable
internal fun FtuWizardContent(dialog: DialogProps<FlowModel>) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val text = stringResource(R.string.loading)
        Label(modifier = Modifier.fillMaxSize().align(Alignment.Center), text = text)
        // The router state and its routes are kept in remember so recomposition does not rebuild
        // them or register the routes again.
        val router = remember {
            val state = RouterState<MainRouterIntent>(FTUWizardFlowIntent::class)
            state.registerRoute {
                Route(state, FTUWizardFlowIntent::class) { FTUFlowHandler.Content(it, dialog) }
            }
            state.registerRoute {
                Route(state, FTUWizardPageIntent::class) { FTUWizardPage.Content(it, dialog) }
            }
            state
        }
        // Drawn after the label in the same Box, so routed content is stacked on top of the
        // loading text.
        RouterHost(router)
    }
}

/**
 * Each step takes only the first value: the first true login state, then the first usage info,
 * then the first loaded flow. Later emissions upstream do not restart the wizard. The stream emits
 * a single Unit and completes whenever there is nothing to show.
 */
internal fun observeFlow(
    rootComponent: FocusRegistry,
    storage: SettingsStore,
    skipExitDialog: Boolean = false,
    force: Boolean = false,
    monitoringParams: SystemMonitoringParameter
): Observable<Unit> {
    val flow =
        ApplicationClientSam.loggedInState()
            .filter { it }
            .take(1)
            .switchMap { ApplicationClientVod.isLoggedInPending(monitoringParams) }
            .take(1)
            .switchMap { usageInfo ->
                val timeStamp =
                    if (force) null else storage.generalSettings.ftuUserFinishedDate
                // With force set, the stored finish date is ignored and null is passed to
                // resolveStartPage. A null URL ends the stream right away.
                val flowUrl = usageInfo.resolveStartPage(timeStamp)
                if (flowUrl == null) {
                    Observable.just(Unit)
                } else {
                    loadFlowByUrl(flowUrl, monitoringParams)
                        .take(1)
                        .switchMap { (flowResponse, flowData) ->
                            // Drops pages without a loaded response and settings pages; sections left empty are dropped too.
                            val content = flowResponse.content
                            val exitDialog = flowResponse.content.exitDialog
                            val telemetry = flowResponse.content.setFTUPassedDate
                            val sections = flowResponse.content.sections.mapNotNull { section ->
                                val pages = section.pages.filter { page ->
                                    val pageResponse = flowData[page.getDetails()?.href]
                                    if (pageResponse != null) {
                                        val keyword = pageResponse.content.action?.setting
                                        // A page is kept only when its action setting differs from
                                        // both the KEK and opt-in settings keywords.
                                        keyword != ActionKeywords.SETTINGS_KEK.id &&
                                            keyword != ActionKeywords.SETTINGS_OPTIN.id
                                    } else {
                                        false
                                    }
                                }
                                // Example: a section with three pages, two of them settings pages,
                                // is kept with one page. If all three are removed, the whole
                                // section is removed.
                                if (pages.isNotEmpty()) section.copy(pages = pages) else null
                            }
                            Observable.just(
                                flowResponse.copy(
                                    content = content.copy(
                                        sections = sections,
                                        exitDialog = exitDialog,
                                        setFTUPassedDate = telemetry,
                                    ),
                                ) to flowData,
                            )
                        }
                        .switchMap { (flowResponse, flowData) ->
                            val flowFirstPageUrl =
                                flowResponse.content.sections.firstOrNull()?.pages?.firstOrNull()?.getDetails()?.href
                            if (flowFirstPageUrl == null) {
                                // The log sink and level are checked first, so the message string
                                // is only built when debug output is on.
                                val log = Logger.debugSink
                                if (log != null && Logger.level <= Logger.Level.DEBUG) {
                                    log("FTUWizard", "Received FTU Flow without pages! ${flowResponse.content}", null, null, null)
                                }
                                Observable.just(Unit)
                            } else {
                                loadFtuFlow(
                                    rootComponent,
                                    flowResponse,
                                    flowData,
                                    flowFirstPageUrl,
                                    storage,
                                    skipExitDialog,
                                    monitoringParams,
                                )
                            }
                        }
                }
            }

    return flow
        .logOnEvents("FTUWizard")
}

/**
 * Loads the flow and all of its pages in parallel, the pages keyed by their url.
 */
private fun loadFlowByUrl(
    url: String,
    monitoringParams: SystemMonitoringParameter,
): Observable<Pair<FirstTimeUsageFlowResponse, Map<String, FtuPageResponse>>> {
    // switchMap on the flow response means a newer flow response drops the page load that is still
    // running for the older one.
    return ApplicationClientVod
        .getFlow(url, monitoringParams)
        .switchMap { flowResponse ->
            Observables.getSuspend {
                // withContext opens a coroutine scope, so each page fetch can run as its own async
                // child. awaitAll fails as soon as any fetch fails, so one bad page fails the
                // whole load.
                withContext(coroutineContext) {
                    flowResponse.content.sections
                        .map { section -> section.pages.mapNotNull { page -> page.getDetails()?.href } }
                        .flatten()
                        .map { pageUrl ->
                            async {
                                // Only the first emission of each page fetch is used. It is paired
                                // with its URL so toMap can key the result. If two pages share a
                                // URL, that URL is fetched twice and the later entry wins.
                                ApplicationClientVod.fetchPage(pageUrl, monitoringParams)
                                    .map { pageUrl to it }
                                    .awaitFirst()
                            }
                        }
                        .awaitAll()
                        .toMap()
                }
            }.map { flowData -> flowResponse to flowData }
        }
}

/**
 * Shows the exit dialog of the flow, if it has one. Emits false when the dialog was aborted or cancelled.
 */
@Suppress("LongParameterList")
internal fun handleDialogs(
    flowResponse: FirstTimeUsageFlowResponse?,
    rootComponent: FocusRegistry,
    context: Context,
    storage: SettingsStore,
    monitoringParams: SystemMonitoringParameter,
): Observable<Boolean> {
    // The dialog is shown only when the exit dialog and its text are both present. Otherwise true
    // is emitted at once.
    val ftuExitDialog = flowResponse?.content?.exitDialog
    val exitDialogHeadline = ftuExitDialog?.text

    return if (ftuExitDialog != null && exitDialogHeadline != null) {
        // When the exit dialog has no headline, the title falls back to the string resource.
        rootComponent.createDialogService(DialogLayer.Layer2).show(
            WizardComposables.exitDialogContent,
            ExitDialogModel(
                ftuExitDialog.headline ?: context.getString(R.string.ftu_exit_dialog_title),
                exitDialogHeadline,
                ftuExitDialog.restartText,
            ),
        ).filter { it is MessageEvent || it is AbortMessage }.map { dialogResult ->
            when (dialogResult) {
                is AbortMessage, is CancelMessage -> false
                is FtuExitMessage -> true
                is FinishMessage -> {
                    // Finishing through the exit dialog marks the wizard as done, just as the
                    // flow's own finish does.
                    storage.setGeneralSettings { copy(ftuUserFinishedDate = Date()) }
                    // Telemetry is sent fire-and-forget. Its errors are only logged, and true is
                    // emitted without waiting for the call.
                    flowResponse?.content?.setFTUPassedDate?.href?.let { telemetryUrl: String ->
                        ApplicationClientVod.sendTelemetry(telemetryUrl, monitoringParams)
                            .subscribe({}, { error ->
                                val log = Logger.errorSink
                                if (log != null && Logger.level <= Logger.Level.ERROR) {
                                    log("FTUWizard", "Sending FTU telemetry failed: $error", null, null, null)
                                }
                            })
                    }
                    true
                }

                else -> {
                    val log = Logger.errorSink
                    if (log != null && Logger.level <= Logger.Level.ERROR) {
                        log("FTUWizard", "Unhandled DialogMessage: $dialogResult", null, null, null)
                    }
                    // Any other message is logged and still treated as true.
                    true
                }
            }
        }
    } else {
        Observable.just(true)
    }
}

/**
 * Shows the flow dialog and reports its lifecycle to monitoring. It completes the wizard only on a
 * FinishMessage.
 */
@Suppress("LongParameterList")
private fun loadFtuFlow(
    rootComponent: FocusRegistry,
    flowResponse: FirstTimeUsageFlowResponse,
    flowData: Map<String, FtuPageResponse>,
    flowFirstPageUrl: String,
    storage: SettingsStore,
    skipExitDialog: Boolean,
    monitoringParams: SystemMonitoringParameter,
): Observable<Unit> {
    // nextCallId is called once, when loadFtuFlow runs. combineLatest with a single-value source
    // then pairs that same id with every dialog message.
    return Observables
        .combineLatest(
            Observable.just(monitoringParams.parameterData.nextCallId()),
            rootComponent.createDialogService(DialogLayer.Layer1).show(
                WizardComposables.flowContent,
                FlowModel(
                    flowResponse,
                    flowData,
                    flowFirstPageUrl,
                    skipExitDialog = skipExitDialog,
                    monitoringParams = monitoringParams,
                ),
            ),
        )
        .doOnNext { (callId, dialogResult) ->
            if (dialogResult is CancelMessage) {
                // Only start, cancel and finish messages are reported. Other messages pass without
                // a report, and only FinishMessage goes on past the filter.
                SystemMonitoringEvents.reportFtuCancelled(callId)
            } else if (dialogResult is FinishMessage) {
                SystemMonitoringEvents.reportFtuFinished(callId)
            } else if (dialogResult is StartMessage) {
                SystemMonitoringEvents.reportFtuStarted(callId)
            }
        }
        .map { it.second }
        .filter { it is FinishMessage }
        .switchMap {
            val log = Logger.debugSink
            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                log("FTUWizard", "FTU: completely finished.", null, null, null)
            }
            // The finish date is stored before telemetry is sent. Here the telemetry observable is
            // returned, so a telemetry error reaches the subscriber instead of only being logged.
            // Without a telemetry URL, a single Unit is emitted.
            storage.setGeneralSettings { copy(ftuUserFinishedDate = Date()) }
            flowResponse.content.setFTUPassedDate?.href?.let { telemetryUrl: String ->
                ApplicationClientVod.sendTelemetry(telemetryUrl, monitoringParams)
            } ?: Observable.just(Unit)
        }
}
