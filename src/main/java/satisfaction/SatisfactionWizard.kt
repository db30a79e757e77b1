/*
 * Shows a satisfaction survey dialog when a logged-in beta or test account meets the campaign's
 * timing rules, and supplies the survey's page router and its back and key handling.
 * SatisfactionWizard re-checks on first composition and on each resume: it waits for login, loads
 * the account flags and overlay configuration once per trigger, then reads local settings and asks
 * shouldShow, which delegates to isDue and isInTimeWindow. When the survey is due, it resets the
 * stored skip counter for a new campaign and opens a dialog whose content hosts
 * SatisfactionRoutes. SatisfactionWizardBack raises that same stored counter when back is pressed
 * on the last page with no history left.
 */
package satisfaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration.ConfigurationFetchers.fetchSatisfactionOverlayConfiguration as loadSatisfactionOverlay
import app.compose.runtime.ObserveLifecycleEvent as LifecycleEventEffect
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.config3.SatisfactionOverlayData
import app.coroutines.launchOnMain
import app.dialog.AbortMessage
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.dialog.createDialogService as dialogService
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.LocalRootComponent
import app.rx.extensions.logOnEvents
import compose.router.Route
import compose.router.RouterComponent
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionEndPageIntent
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionReasonsPageIntent
import de.meldalio.app.tv.wizards.satisfaction.SatisfactionStartPageIntent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.TimeUnit
import settings.LocalSettingsStore as LocalStorageHolder
import app.ui.compose.SatisfactionRoutesContent
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Matches the first HH:MM pair anywhere in a string; groups 1 and 2 hold hour and minute.
 */
private val timePattern by lazy { Regex("(\\d\\d):(\\d\\d)") }

@Composable
fun SatisfactionWizard() {
    val rootComponent = LocalRootComponent.current
    val storage = LocalStorageHolder.current

    // Seeded with Unit so the first check runs at once instead of waiting for a resume.
    val lastIntendMessages = remember { BehaviorSubject.createDefault(Unit) }

    // re-evaluate whether the survey is due each time the app is resumed
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { _, _ ->
        lastIntendMessages.onNext(Unit)
    }

    SubscriptionEffect(Unit) {
        val monitoringParameter = SystemMonitoringParameter()
        // False values are dropped, so nothing is evaluated until a logged-in state arrives.
        val loggedIn = ApplicationClientSam.isLoggedIn()
            .filter { it }

        // switchMap drops a lookup still in flight when a newer resume arrives, and take(1) limits
        // each trigger to one flag/config pair.
        val overlay = Observables.combineLatest(loggedIn, lastIntendMessages).switchMap {
            val isBetaTester = ApplicationClientSam.userInfo(monitoringParameter).map {
                // A missing user record counts as neither beta nor test account.
                it.data.value1?.betaTestAccount == true || it.data.value1?.testAccount == true
            }
            Observables.combineLatest(
                isBetaTester,
                loadSatisfactionOverlay(DcmRepositories.factory.configurationModel(), monitoringParameter).map { it.data }
            ).take(1)
        }

        val dialogResults = overlay
            .logOnEvents(SatisfactionWizardProps.logger, "start")
            .switchMap { (isBetaTester, config) ->
                val settings = storage.current()
                val ftuFinishedDate = settings.ftuUserFinishedDate
                val lastShownDate = settings.satisfactionQueryFinishedDate
                if (shouldShow(ftuFinishedDate, lastShownDate, config, isBetaTester)) {
                    // a new campaign has started since the survey was last shown
                    if (lastShownDate != null && lastShownDate < config.startDate!!) {
                        storage.update { it.copy(satisfactionQuerySkippedTimes = 0) }
                    }
                    rootComponent.dialogService(DialogLayer.Layer1)
                        .show(SatisfactionRoutesContent, SatisfactionWizardProps(config.allowedSkipTimes, false, config.qrCodeUrls))
                } else {
                    // An empty result completes this trigger without opening a dialog; the next
                    // resume tries again.
                    Observable.empty<DialogResult>()
                }
            }

        dialogResults.logOnEvents(SatisfactionWizardProps.logger, "end")
    }
}

@Composable
fun SatisfactionRoutes(props: DialogProps<SatisfactionWizardProps>) {
    val router = remember {
        // The start page is the initial route; the other two become reachable through their
        // intents.
        val router = RouterState<MainRouterIntent>(SatisfactionStartPageIntent::class)
        router.registerRoute {
            Route(router, SatisfactionStartPageIntent::class) {
                SatisfactionStartPage.Content(it, props)
            }
        }
        router.registerRoute {
            Route(router, SatisfactionReasonsPageIntent::class) {
                SatisfactionReasonsPage.Content(it, props)
            }
        }
        router.registerRoute {
            Route(router, SatisfactionEndPageIntent::class) {
                SurveyPageScreen.render(props)
            }
        }
        router
    }

    RouterHost(router)
}

@Composable
fun SatisfactionWizardBack(
    history: RouterComponent<MainRouterIntent>,
    lastPage: Boolean = false,
    nextNavButton: Boolean = true,
    onClose: Subject<DialogResult>? = null
) {
    val storage = LocalStorageHolder.current

    // Consumes back in every case; the counter changes only when back cannot navigate further on
    // the last page.
    KeyboardFilters.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) {
        launchOnMain {
            val navigated = history.startIntent(type = BaseIntentType.Backward)
            // nothing left to go back to: the wizard is dismissed
            if (!navigated && lastPage) {
                // Incremented before the abort is sent, so the stored count already reflects this
                // skip when the dialog closes.
                storage.update { it.copy(satisfactionQuerySkippedTimes = it.satisfactionQuerySkippedTimes + 1) }
                onClose?.onNext(AbortMessage("back"))
            }
        }
        true
    }

    if (nextNavButton) {
        // swallow every key except navigation, back and offline mode
        val blockedKeys = KeyCodeConfig.entries.filter {
            it !in listOf(
                KeyCodeConfig.OFFLINEMODE_KEY,
                KeyCodeConfig.LEFT_KEY,
                KeyCodeConfig.RIGHT_KEY,
                KeyCodeConfig.UP_KEY,
                KeyCodeConfig.DOWN_KEY,
                KeyCodeConfig.BACK_KEY
            )
        }
        // The handler returns true, so every listed key is consumed and does nothing.
        KeyboardFilters.Key(KeyFilter(blockedKeys)) { true }
    }
}

/**
 * Kept as a public entry point; it adds no rules beyond isDue.
 */
fun shouldShow(ftuFinishedDate: Date?, lastShownDate: Date?, config: SatisfactionOverlayData, isBetaTester: Boolean): Boolean {
    return isDue(ftuFinishedDate, lastShownDate, config, isBetaTester)
}

fun SatisfactionOverlayData.isInTimeWindow(time: Date): Boolean {
    val pattern = timePattern

    // A null, missing or unmatched start or end string yields false, meaning no blockout applies.
    return pattern.find(blockoutTimeStart ?: "")?.groups?.let { start ->
        val startHour = start[1]?.value?.toIntOrNull()
        val startMin = start[2]?.value?.toIntOrNull()

        pattern
            .find(blockoutTimeEnd ?: "")
            ?.groups
            ?.let { end ->
                val endHour = end[1]?.value?.toIntOrNull()
                val endMin = end[2]?.value?.toIntOrNull()

                if (endHour != null && endMin != null && startHour != null && startMin != null) {
                    val dateTime = ZonedDateTime.ofInstant(time.toInstant(), ZoneId.systemDefault())
                    // Only hour and minute are replaced, so both bounds keep the seconds of time;
                    // with start 22:00 and time 22:00:30, both sides equal 22:00:30 and isAfter is
                    // false, so the start minute itself is outside.
                    val fromUpdate: ZonedDateTime = dateTime.withHour(startHour).withMinute(startMin)
                    val toUpdate = dateTime.withHour(endHour).withMinute(endMin)
                    // Both bounds fall on the same local day as time; example: start 22:00, end
                    // 23:30, time 22:15 gives true, while 21:59 or 23:45 give false.
                    dateTime.isBefore(toUpdate) && dateTime.isAfter(fromUpdate)
                } else {
                    false
                }
            }
    } ?: false
}

private fun isDue(ftuFinishedDate: Date?, lastShownDate: Date?, config: SatisfactionOverlayData, isBetaTester: Boolean): Boolean {
    val now = Date()
    val start = config.startDate
    val end = config.endDate
    // Example: FTU finished 20 days ago, never shown, start yesterday, no end, outside blockout,
    // beta tester gives true.
    return isBetaTester &&
            ftuFinishedDate != null &&
            start != null &&
            (end == null || now.compareTo(end) <= 0) &&
            // outside the configured blockout time
            !config.isInTimeWindow(now) &&
            (now.time - ftuFinishedDate.time) >= TimeUnit.DAYS.toMillis(14) &&
            (now.time - (lastShownDate?.time ?: 0)) >= TimeUnit.DAYS.toMillis(14) &&
            // not shown yet since the campaign started
            (lastShownDate == null || lastShownDate.before(start)) &&
            start.before(now)
}
