/*
 * Decides whether a guest or logged-out user may navigate, and shows guest-mode dialogs on the
 * FocusRegistry's first dialog layer. checkGuestModeNavigation first runs
 * checkGuestModeNavigationRelaxed, which can refresh the user state. It then decides from the
 * fetched user info, and may offer an info article or a login flow. checkGuestModeOnEnter and
 * checkLTVPlayerAllowedForUser turn a refusal into a thrown CancellationException.
 * observeGuestMode derives the live-TV restriction from feature toggles. buildGuestModeDialog
 * builds the shared confirm/abort dialog for both guest checks.
 */
package app.channel2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import app.betatest.ui.blackScreenFlow
import app.dialog.ConfirmMessage
import app.dialog.StartMessage as DialogModel
import app.dialog.AbortMessage as StartMessage
import app.dialog.createDialogService
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.overlay.OverlayDialogCenteredGenericModel
import app.rx.extensions.awaitFirst
import app.article.ArticleDialogModel
import app.tuple.Tuple1
import amazonlogin.Previews2 as LoginPreviews
import amazonlogin.LoginPreviews as AmazonLogin
import app.clientconfig.DcmRepositories
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.button.FillWidthStyle
import app.lane.AnnotatedText
import app.lane.TextComposables.StringText
import bbcode.FormattedText
import bbcode.appendBBCode
import compose.router.BaseIntent
import compose.router.RouteEnterContext
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.android.testing.TestTags
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import kotlinx.coroutines.CancellationException
import tv.theme.AppTheme

/**
 * Lambdas rather than values, because AppTheme typography can only be read inside composition; the
 * list feeds composeAnnotatedString for the guest dialog body.
 */
private val textStyles: List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>> = listOf(
    { FormattedStringStyles.Regular to AppTheme.typography.regular.textStyle.toSpanStyle() },
    { FormattedStringStyles.Bold to AppTheme.typography.bold.textStyle.toSpanStyle() },
)

public fun getTextStyles(): List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>> {
    return textStyles
}

public fun checkGuestModeInObservable(
    rootComponent: FocusRegistry,
    context: Context,
    checkLiveTV: Boolean = false,
    monitoringParams: SystemMonitoringParameter,
): Observable<Boolean> {
    // Adapts the suspend check to an Observable for callers that stay in Rx.
    return Observables.fromSuspend {
        checkGuestModeNavigation(rootComponent, context, checkLiveTV, monitoringParams)
    }
}

public suspend fun checkGuestModeNavigation(
    rootComponent: FocusRegistry,
    context: Context,
    checkLiveTV: Boolean,
    monitoringParams: SystemMonitoringParameter,
): Boolean {
    // Read before the relaxed check, which may refresh the user state, so this holds the state
    // from before any refresh.
    val isNotStartedOrLoggedOut = ApplicationClientSam.sessionStates.awaitFirst().type.isInitOrLoggedOut
    if (checkGuestModeNavigationRelaxed(rootComponent, context, monitoringParams)) {
        // A failed or empty user-info request becomes Tuple1(null), which the next line turns into
        // a refusal.
        val userInfo = ApplicationClientSam.userInfo(monitoringParams).map { it.data }.onErrorReturnItem(Tuple1(null)).awaitFirst(Tuple1(null)).value1
        val customer = if (userInfo != null) userInfo else return false

        // Standard customers never get the login offer, so the flag is only fetched for the others
        val isAmazonLoginEnabled = if (customer.isStandardCustomer) {
            false
        } else {
            AmazonLogin.isAmazonDevice.awaitFirst(false)
        }

        // TVOD access is enough, except when live TV is checked for a VOD-only customer. Example:
        // checkLiveTV=true and vodOnlyCustomer=true skips this return and goes on to the dialog.
        if (customer.isTvodAccessible) {
            if (!checkLiveTV || !customer.vodOnlyCustomer) {
                return true
            }
        }
        // A user who started as init or logged out is refused outright for live TV, with no
        // dialog, unless VOD-only.
        if (isNotStartedOrLoggedOut && checkLiveTV && !customer.vodOnlyCustomer) {
            return false
        }
        // Emissions of type DialogModel are skipped, so the first remaining message decides:
        // ConfirmMessage gives true, anything else (e.g. the abort button's message) gives false.
        val navigationDialog = rootComponent.createDialogService(DialogLayer.Layer1).show(
            TileComposables.headerContent,
            buildGuestModeDialog(context, false, isAmazonLoginEnabled),
        )
            .filter { it !is DialogModel }
            .map { it is ConfirmMessage }

        if (navigationDialog.awaitFirst()) {
            // Confirming opens an article dialog with the guest-mode info URL from the VOD
            // configuration.
            val vod = DcmRepositories.factory.vodConfiguration(monitoringParams).awaitFirst()
            val url = vod.guestModeMoreInfoUrl
            val showLoginDialog = rootComponent.createDialogService(DialogLayer.Layer1).show(
                TileComposables.bodyContent,
                ArticleDialogModel(url),
            )
            if (isAmazonLoginEnabled) {
                // With login enabled, the login component receives the article dialog observable,
                // and the result is whether its first non-DialogModel message is a ConfirmMessage.
                return LoginPreviews.createComponent(context, rootComponent, monitoringParams) { showLoginDialog }
                    .filter { it !is DialogModel }
                    .map { it is ConfirmMessage }
                    .awaitFirst()
            } else {
                // Without login the article dialog is only shown, and navigation is still refused.
                showLoginDialog.subscribe()
                return false
            }
        } else {
            return false
        }
    } else {
        return false
    }
}

public suspend fun checkGuestModeNavigationRelaxed(
    rootComponent: FocusRegistry,
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Boolean {
    // In the init state the user counts as having confirmed, with no dialog. In the logged-out
    // state the relaxed dialog asks. In every other state nothing is refreshed.
    val type = ApplicationClientSam.sessionStates.awaitFirst().type
    val userHasPressedRelaxedButton = if (type.isInit) {
        true
    } else {
        if (type.isInitOrLoggedOut) {
            rootComponent.createDialogService(DialogLayer.Layer1).show(
                TileComposables.footerContent,
                buildGuestModeDialog(
                    context = context,
                    isNavigationRelaxed = true,
                    isAmazonLoginEnabled = false,
                ),
            )
                .filter { it !is DialogModel }
                .map { it is ConfirmMessage }
                .awaitFirst()
        } else {
            false
        }
    }
    if (userHasPressedRelaxedButton) {
        // A refresh is triggered only after a confirmation, so the logged-in state read next can
        // reflect it.
        ApplicationClientSam.refreshUserState(monitoringParams)
    }
    // The result is always the first logged-in state, whatever the dialog outcome.
    return ApplicationClientSam.loggedInState().awaitFirst()
}

public suspend fun <T : TBase, TBase : BaseIntent> checkGuestModeOnEnter(
    ctx: RouteEnterContext<TBase, T>,
    context: Context,
    checkLiveTV: Boolean,
    monitoringParams: SystemMonitoringParameter,
) {
    val isNavigationAllowed = checkGuestModeNavigation(
        rootComponent = ctx.rootComponent,
        context = context,
        checkLiveTV = checkLiveTV,
        monitoringParams = monitoringParams,
    )
    if (!isNavigationAllowed) {
        // Throwing aborts the route entry, instead of returning a flag the router would ignore.
        throw CancellationException("Navigation aborted - User not logged in or guest")
    }
}

public suspend fun checkLTVPlayerAllowedForUser(
    rootComponent: FocusRegistry,
    context: Context,
    monitoringParams: SystemMonitoringParameter,
) {
    // An empty guest-mode stream counts as not in guest mode, so playback is allowed.
    if (observeGuestMode(monitoringParams).awaitFirst(false)) {
        val title = context.getString(ResourceIds.navigationLtvTitle)
        // The info dialog is fire-and-forget. The exception below is thrown right away, without
        // waiting for the user to close it.
        rootComponent.createDialogService(DialogLayer.Layer1).show(
            TileComposables.actionContent,
            OverlayDialogCenteredGenericModel(
                title = title,
                buttons = TileComposables.confirmDialog,
                content = { StringText(context.getString(ResourceIds.navigationLtvText)) },
            ),
        )
            .subscribe()
        throw CancellationException("Navigation to LTV not possible for User Type")
    }
}

// Any failure of the check, including the cancellation it throws, means navigation is not allowed
public suspend fun checkLTVPlayerAllowedForUserBeforeNavigation(
    rootComponent: FocusRegistry,
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Boolean {
    return try {
        checkLTVPlayerAllowedForUser(rootComponent, context, monitoringParams)
        // Reached only if the check returned without throwing.
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * For both the confirm label and the body, the relaxed variant wins over the login variant.
 * Example: isNavigationRelaxed=true and isAmazonLoginEnabled=true selects confirmRelaxed and
 * bodyRelaxed.
 */
private fun buildGuestModeDialog(
    context: Context,
    isNavigationRelaxed: Boolean,
    isAmazonLoginEnabled: Boolean,
): OverlayDialogCenteredGenericModel {
    val title = context.getString(
        if (isNavigationRelaxed) {
            ResourceIds.guestTitleRelaxed
        } else {
            ResourceIds.guestTitle
        },
    )
    return OverlayDialogCenteredGenericModel(
        title = title,
        buttons = { _, message ->
            val confirmText = stringResource(
                when {
                    isNavigationRelaxed -> ResourceIds.confirmRelaxed
                    isAmazonLoginEnabled -> ResourceIds.confirmLogin
                    else -> ResourceIds.confirm
                },
            )
            ButtonComponents.TaggedButton(
                tag = "confirm",
                text = confirmText,
                testTag = TestTags.GUESTMODE_DIALOG_LOGIN_CONFIRM,
                onClick = { message.onNext(ConfirmMessage("confirm")) },
                style = FillWidthStyle,
            )
            ButtonComponents.TaggedButton(
                tag = "abort",
                text = stringResource(ResourceIds.abortText),
                testTag = TestTags.GUESTMODE_DIALOG_LOGIN_ABORT,
                onClick = { message.onNext(StartMessage("abort")) },
                style = FillWidthStyle,
            )
        },
        content = {
            val text = stringResource(
                when {
                    isNavigationRelaxed -> ResourceIds.bodyRelaxed
                    isAmazonLoginEnabled -> ResourceIds.bodyLogin
                    else -> ResourceIds.body
                },
            )
            val annotated = FormattedText.Builder()
                .apply { appendBBCode(text) }
                .toFormattedString()
                .composeAnnotatedString(getTextStyles())
            AnnotatedText(annotated)
        },
    )
}

public fun observeGuestMode(monitoringParams: SystemMonitoringParameter): Observable<Boolean> {
    // switchMap drops the previous inner stream whenever new toggles arrive.
    // allowPurchaseOnlyForCRMT forces guest mode. With liveTvOnlyAtHome off, guest mode is off.
    // Otherwise guest mode is the negation of blackScreenFlow.
    return DcmRepositories.factory.featureToggles(monitoringParams)
        .switchMap { featureToggles ->
            if (featureToggles.allowPurchaseOnlyForCRMT) {
                Observable.just(true)
            } else if (!featureToggles.liveTvOnlyAtHome) {
                Observable.just(false)
            } else {
                blackScreenFlow.map { !it }
            }
        }
        .onErrorReturn { false }
}
