package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.codeid.TypedCodeID
import app.codeid.withTitle
import app.navigation.NavigationHolders
import compose.router.Location
import compose.router.Route
import de.meldalio.android.compose.intents.BelviLiaDestinations
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import de.meldalio.net.messaging.messages.IntentPayloadType
import menu.LicensesMenu
import valraren.PageMonitoringData
import valraren.ValraRenScreen

/** The help page's route: BelviLiaIntent opens [BelviLiaScreens] on the secondary holder (BelviLiaOpener registers it). */
object BelviLiaPageComposables {
    val preview: @Composable () -> Unit = {
        Route(NavigationHolders.secondaryHolder, BelviLiaIntent::class) { ctx -> BelviLiaScreens.render(ctx) }
    }
}

/** The class id the help page reports under: the settings page's, titled with [owner]'s name. */
internal fun pageName(owner: Any): TypedCodeID = GlobalClassIDs.SettingsPage.withTitle(pageTag(owner))

/** The help page's tag: [owner]'s class name. */
internal fun pageTag(owner: Any): String = owner::class.simpleName ?: "BelviLiaScreens"

/** A help menu id that a deep link names and the help menu lacks. */
class BelviLiaMenuIdNotFoundError(message: String) : BaseError(message) {
    override val errorID = GlobalErrorIDs.BelviLiaMenuIdNotFoundError
}

/** A help topic (top-level id) that a deep link names and the help menu lacks. */
class BelviLiaTopicNotFoundError(message: String) : BaseError(message) {
    override val errorID = GlobalErrorIDs.BelviLiaTopicNotFoundError
}

/** The call id of the intent that opened the page, as its errors report it. */
internal val BelviLiaIntent.source: String? get() = callId

/** Whether the route is shown again (back to it) rather than opened: its deep-link selection then applies no more. */
internal val Location<*>.isRestored: Boolean get() = isBackNavigation

/** [ValraRenScreen.PageLifecycle] in the help page's form. */
@Composable
internal fun ValraRenScreen.PageLifecycle(classId: TypedCodeID, intentPayloadType: IntentPayloadType?, content: @Composable PageMonitoringData.() -> Unit) =
    PageLifecycle(classId = classId, payloadType = intentPayloadType, content = content)

/** Whether the page's content takes the focus when it opens (the intent's contentShouldHaveFocus). */
internal val BelviLiaIntent.focus: Boolean get() = contentShouldHaveFocus

/** The id of a help destination's entry: its top-level id. */
internal val BelviLiaDestinations.route: String get() = topLevelId

/** The help page's background image from [resource], placed by [alignment] and [contentScale]. */
@Composable
internal fun TVImage(modifier: Modifier = Modifier, resource: String, alignment: Alignment, contentScale: ContentScale) =
    app.lane.TVImage(modifier = modifier, url = resource, alignment = alignment, contentScale = contentScale)

/** The licences menu as the help page names it. */
internal val LicensesMenu.LicensesMenuContent.DESTINATION: LicensesMenu.LicensesMenuContent get() = this

/**
 * The licences menu in the help page's form: the selected entry [topLevelMenuId], the page's
 * offline state [connectionState] (null until known); every entry shows in guest mode, so the
 * guest state is false. [itemSelected] is the help page's and is not read here.
 */
@Composable
internal fun LicensesMenu.LicensesMenuContent.Content(topLevelMenuId: String?, connectionState: State<Boolean?>, itemSelected: MutableState<Boolean>) {
    val offline = remember(connectionState) { derivedStateOf { connectionState.value == true } }
    Content(selectedId = topLevelMenuId, offlineState = offline, guestModeState = remember { mutableStateOf(false) })
}
