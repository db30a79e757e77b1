/*
 * Builds the help-and-contact settings page. It loads a help menu from the VOD client, turns each
 * top-level entry into a side-navigation element, and appends a fixed libraries-and-licenses
 * entry. Route intent values seed saveable state: the selected top-level index, the sub-level
 * index, a requested menu id and a focus flag. When a menu id is given and the route is not
 * restored, each menu emission resolves that id to top-level and sub-level indices before the
 * elements are mapped. Selecting an element shows either a submenu or a single page, while focus
 * changes and unknown topics adjust the shared state.
 */
package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.clientconfig.DcmRepositories
import app.codeid.CodeID
import app.lane.TVImage
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import layer.Layer
import layer.referenceStart
import text.getString2
import router.BadgeModel
import de.meldalio.android.compose.intents.BelviLiaDestinations
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.rxjava.offlineStateStream
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.util.log.Logger
import menu.LicensesMenu
import valraren.ValraRenScreen
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement
import tv.theme.AppTheme

/**
 * Holds the page content in its companion object; the interface declares no members of its own.
 */
internal interface BelviLiaScreens {

    /**
     * Named companion whose reference is passed to pageName and pageTag, so the page name and
     * every tag on this page derive from it.
     */
    companion object BelviLiaContent {

        /**
         * Maps icon names delivered with the menu data to drawable ids. A name not listed here
         * yields null, which the element mapping logs as a warning and passes on as a missing
         * icon.
         */
        private val icons = mapOf(
            "information_circle_solid_a_icon" to DrawableIds.information_circle_solid_a_icon,
            "envelope_a_icon" to DrawableIds.envelope_a_icon,
            "imprint_a_icon" to DrawableIds.imprint_a_icon,
            "data_protection_a_icon" to DrawableIds.data_protection_a_icon,
            "license_text_a_icon" to DrawableIds.license_text_a_icon,
            "recording_tv_channels_a_icon" to DrawableIds.recording_tv_channels_a_icon,
            "profile_a_icon" to DrawableIds.profile_a_icon,
            "picture_sound_a_icon" to DrawableIds.picture_sound_a_icon,
            "lock_solid_a_icon" to DrawableIds.lock_solid_a_icon,
            "media_receiver_a_icon" to DrawableIds.media_receiver_a_icon,
            "smile_a_icon" to DrawableIds.smile_a_icon,
            "further_devices_a_icon" to DrawableIds.further_devices_a_icon,
            "help_a_icon" to DrawableIds.help_a_icon
        )

        /**
         * Renders the page inside the page lifecycle. The menu stream is created once by remember
         * without keys, so recompositions reuse the same subscription and the ctx captured at that
         * time.
         */
        @Composable
        fun render(ctx: BadgeModel<MainRouterIntent, BelviLiaIntent>) {
            ValraRenScreen.DEFAULT.PageLifecycle(
                pageName(this),
                intentPayloadType = IntentPayloadType.appcore_belvilia
            ) {
                val context = LocalContext.current

                // Combining the page tag with the route id gives each route instance a distinct
                // container tag; the SideNavigation tag below uses the same prefix.
                Layer.Container(tag = "${pageTag(BelviLiaContent)}__${ctx.route.id}__Container") {
                    // The returned function is invoked as the last child of the Box, after
                    // SideNavigation.
                    val reference = Layer.referenceStart()

                    // Starts as null until the stream emits; the navigation is shown without menu
                    // entries only when this value is true.
                    val connectivityState = remember {
                        DcmRepositories.factory.networkState().offlineStateStream()
                    }.subscribeAsState(null)

                    // One flag shared by the submenus, the licenses content and SideNavigation, so
                    // all of them read and write the same selection state.
                    val itemSelected = remember {
                        mutableStateOf(false)
                    }

                    // Ids here are list indices as strings, matching the element ids built below,
                    // so the fallback "0" selects the first entry.
                    val topLevelId = rememberSaveable {
                        mutableStateOf(ctx.route.intent.topLevelId ?: "0")
                    }

                    // takeIf turns a blank id into null and keeps null as null, since null ==
                    // false is false; only non-blank ids survive.
                    val subLevelId = rememberSaveable {
                        mutableStateOf(ctx.route.intent.subLevelId.takeIf { it?.isBlank() == false })
                    }

                    // Same blank-to-null rule as the sub-level id; a non-null value triggers the
                    // lookup in the menu stream.
                    val menuId = rememberSaveable {
                        mutableStateOf(ctx.route.intent.menuId.takeIf { it?.isBlank() == false })
                    }

                    // Gates submenu preselection and is cleared once focus moves to another
                    // top-level element.
                    val focusFocus = rememberSaveable {
                        mutableStateOf(ctx.route.intent.focus)
                    }

                    // The lookup runs on every emission unless the menu id is empty or the route
                    // was restored. For each top-level index, candidates list its sub items first
                    // and the top-level item itself last as (index, 0, id), so the first match in
                    // menu order wins. Example: an id equal to the second sub item of the third
                    // entry gives topLevelId "2" and subLevelId "1"; a match on a top-level entry
                    // gives subLevelId "0".
                    val items = remember {
                        ApplicationClientVod.helpMenu(this@PageLifecycle.monitoringParams)
                            .doOnNext { root ->
                                if (menuId.value.isNullOrBlank() || ctx.route.isRestored) return@doOnNext
                                (root.menuItems.mapIndexed { index, topLevel ->
                                    topLevel.subItems.mapIndexed { subIndex, subLevel -> Triple(index, subIndex, subLevel.menuId) } + listOf(
                                        Triple(index, 0, topLevel.menuId)
                                    )
                                }.flatten().firstOrNull { it.third == menuId.value }.apply {
                                    // When no entry carries the requested id, the failure is
                                    // reported and both ids keep their intent values.
                                    if (this == null) {
                                        reportError(
                                            SystemMonitoringEvents,
                                            BelviLiaMenuIdNotFoundError("MenuId '${menuId.value}' not found!"),
                                            pageName(BelviLiaContent),
                                            CodeID(2, "MenuId"),
                                            ctx.route.intent.source
                                        )
                                    }
                                })?.let {
                                    topLevelId.value = it.first.toString()
                                    subLevelId.value = it.second.toString()
                                }
                            }
                            .map { root ->
                                root.menuItems.mapIndexed { index, topLevelItem ->
                                    val title = topLevelItem.title ?: "<EMPTY>"

                                    val image = icons[topLevelItem.iconName]
                                    if (image == null) {
                                        val tag = pageTag(BelviLiaContent)
                                        val warnLogger = Logger.warnLogger
                                        if (warnLogger != null && Logger.logLevel <= Logger.Level.WARN) {
                                            warnLogger(tag, "Item ${topLevelItem.iconName} not found in map!", null, null, null)
                                        }
                                    }

                                    // The element id is the list index as a string, which
                                    // topLevelId is compared against. These entries are hidden in
                                    // offline mode, unlike the licenses entry.
                                    SideNavigationElement(
                                        id = index.toString(),
                                        name = title,
                                        showInGuestMode = true,
                                        showInOfflineMode = false,
                                        icon = image,
                                        onSelectionContent = {
                                            if (topLevelItem.subItems.isNotEmpty()) {
                                                // Distance is the value handed in by SideNavigation,
                                                // converted to Int. Preselection applies only to the
                                                // element matching topLevelId, while the focus flag
                                                // is still true and the route is not restored, so
                                                // the requested submenu opens once.
                                                BelviLiaSubmenu.component(
                                                    ctx = ctx,
                                                    distance = it.toInt(),
                                                    subLevelId = subLevelId.value,
                                                    connectionState = connectivityState,
                                                    itemSelected = itemSelected,
                                                    preselect = index.toString() == topLevelId.value && focusFocus.value == true && !ctx.route.isRestored
                                                )
                                            } else {
                                                // Entries without sub items show a single page. A
                                                // missing screen link is passed as an empty id, and
                                                // the page always requests focus.
                                                BelviLiaViewComponent.BelviLiaPage(
                                                    ctx = ctx,
                                                    screenID = topLevelItem.screen?.href ?: "",
                                                    distance = it.toInt(),
                                                    requestFocus = true
                                                )
                                            }
                                        }
                                    )
                                }
                            }
                    }.subscribeAsState(emptyList())

                    // Box children stack in order, so the cropped background image drawn first
                    // sits beneath the navigation.
                    Box(
                        modifier = Modifier
                            .layerBounds()
                            .fillMaxWidth()
                            .background(color = AppTheme.colors.background),
                        contentAlignment = Alignment.TopStart
                    ) {
                        TVImage(
                            modifier = Modifier.fillMaxWidth(),
                            resource = AppTheme.images.pageBackground,
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop
                        )

                        // Before the menu stream emits, items holds the empty initial list. In
                        // that case, and for a menu that arrives empty, the navigation appears
                        // only when connectivityState is true.
                        if (items.value.isNotEmpty() || connectivityState.value == true) {
                            // The licenses entry is always appended last and stays visible
                            // offline. Its content receives the sub-level id as its top-level menu
                            // id.
                            SideNavigation(
                                tag = "${pageTag(BelviLiaContent)}__${ctx.route.id}",
                                title = context.getString2(ResourceIds.help_and_contact),
                                elements = items.value + listOf(
                                    SideNavigationElement(
                                        id = BelviLiaDestinations.LibrariesAndLicenses.route,
                                        name = context.getString2(ResourceIds.libraries_and_licenses),
                                        showInGuestMode = true,
                                        showInOfflineMode = true,
                                        icon = DrawableIds.license_text_a_icon,
                                        onSelectionContent = { _ ->
                                            LicensesMenu.DESTINATION.Content(
                                                topLevelMenuId = subLevelId.value,
                                                connectionState = connectivityState,
                                                itemSelected = itemSelected
                                            )
                                        }
                                    )
                                ),
                                topLevelId = topLevelId.value,
                                navigationLevel = NavigationLevel.TopLevel,
                                connectionState = connectivityState,
                                itemSelected = itemSelected,
                                preselect = subLevelId.value != null && !ctx.route.isRestored,
                                onFocusChanged = remember(topLevelId, subLevelId, focusFocus) {
                                    {
                                        // Moving focus to a different top-level element drops the
                                        // selected sub-level and the focus flag, so preselection
                                        // is not applied again. TopLevelId itself is not changed
                                        // here.
                                        if (topLevelId.value != it.id) {
                                            subLevelId.value = null
                                            focusFocus.value = false
                                        }
                                    }
                                }
                            ) {
                                // Called with a topic that cannot be found. It logs the topic at
                                // info level, reports it to system monitoring, then resets the
                                // selection to the first element.
                                val tag = pageTag(BelviLiaContent)
                                val infoLogger = Logger.infoLogger
                                if (infoLogger != null && Logger.logLevel <= Logger.Level.INFO) {
                                    infoLogger(tag, "Topic $it not found!", null, null, null)
                                }

                                reportError(
                                    SystemMonitoringEvents,
                                    BelviLiaTopicNotFoundError("Topic '$it' not found!"),
                                    pageName(BelviLiaContent),
                                    CodeID(1, "Content"),
                                    ctx.route.intent.source
                                )

                                topLevelId.value = "0"
                                // The lambda returns the reset id "0" as its result.
                                topLevelId.value
                            }
                            reference()
                        }
                    }
                }
            }
        }
    }
}
