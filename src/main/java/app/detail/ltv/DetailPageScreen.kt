/*
 * Renders the detail page for a routed live-TV or recording intent. A non-blank recording id in
 * the intent selects both the recording class id and the recording payload type, and otherwise the
 * live-TV pair. The content runs inside a page lifecycle wrapper, where one model is built from
 * composition locals and remembered state. That model starts loading on first composition, and its
 * states and key handler then drive the DetailPage composable, while the info key navigates back.
 */
package app.detail.ltv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.net.messaging.messages.IntentPayloadType
import detailpage.DetailPage
import detailpage.EMPTY
import detailpage.invoke
import app.list.FocusedIndexState.rememberFocusedIndex
import app.keyboard.rememberIntentHandler
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.LocalRootComponent
import valraren.ValraRenScreen
import compose.router.RouteScope
import compose.router.callIdOrNull
import app.compose.runtime.signalFlow
import tv.theme.AppTheme

interface DetailPageScreen {

    companion object DetailPageRenderer {

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, DetailPageLTVIntent>) {

            // An intent carrying a recording id opens the PVR variant of the page
            val ds = if (ctx.location.intent.recordingId.isNullOrBlank()) {
                GlobalClassIDs.DetailPageLTV
            } else {
                GlobalClassIDs.DetailPagePVR
            }
            ValraRenScreen.DEFAULT.PageLifecycle(
                ds = ds,
                callID = callIdOrNull(ctx.location.intent),
                type = if (!ctx.location.intent.recordingId.isNullOrBlank()) {
                    IntentPayloadType.appcore_recording
                } else {
                    IntentPayloadType.appcore_tv
                },
                validation = true
            ) {

                val context = LocalContext.current
                val focusRegistry: FocusRegistry = LocalRootComponent.current
                val tvSubject = signalFlow()
                // Saveable state keeps the background image url across configuration changes, and
                // it starts as null.
                val backgroundImageUrl = rememberSaveable { mutableStateOf<String?>(null) }
                val subAssetLaneSelectionState = rememberFocusedIndex(null)
                val backgrounds = AppTheme.tvBackgrounds
                val searchContext = rememberIntentHandler()

                // With no keys, the model is created once for this composition and reused on every
                // recomposition, so later changes to ctx or the captured locals are not passed
                // into it.
                val model = remember {
                    DetailPageLTVModel(
                        context = context,
                        ctx = ctx,
                        disposeComposable = tvSubject,
                        backgroundImageUrl = backgroundImageUrl,
                        subAssetLaneSelectionState = subAssetLaneSelectionState,
                        rootComponent = focusRegistry,
                        backgrounds = backgrounds,
                        searchContext = searchContext,
                        monitoringParams = this.monitoringParams
                    )
                }

                // Keyed on Unit, so loadDetailPage runs once when the content enters composition
                // and not on recomposition, and nothing is released when it leaves.
                DisposableEffect(Unit) {
                    model.loadDetailPage()

                    onDispose {
                    }
                }

                // The info key starts a backward history navigation without waiting for it, and
                // returning true marks the key as consumed.
                KeyboardFilters.Key(KeyFilter(KeyCodeConfig.INFO_KEY)) {
                    ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                    true
                }

                // Appending the location id gives each route entry its own tag; for example, id 7
                // yields the renderer tag followed by "__7".
                val pageTag = "${ltvTag(DetailPageRenderer)}__${ctx.location.id}"

                // The page takes its display states and key handling entirely from the model, with
                // the empty configuration.
                DetailPage(
                    config = DetailPage.EMPTY,
                    tag = pageTag,
                    mainPreviewState = model.mainPreviewState,
                    headerState = model.headerState,
                    channelPreviewState = model.channelPreviewState,
                    buttonPreviewState = model.buttonPreviewState,
                    recordingPreviewState = model.recordingPreviewState,
                    detailState = model.detailState,
                    hasActionsState = model.hasActionsState,
                    subAssetLaneSelectionState = model.subAssetLaneSelectionState,
                    onKeyHandler = model.keyHandler
                )
            }
        }
    }
}
