package app.detail.ltv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.codeid.TypedCodeID
import app.list.ListSelectionState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.net.messaging.messages.IntentPayloadType
import detailpage.DetailPage
import detailpage.T_DetailPage
import valraren.PageMonitoringData
import valraren.ValraRenScreen
import app.compose.runtime.signalFlow as disposeSignal
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.intents.DetailPageVodIntent
import compose.router.Location
import de.meldalio.annotation.identifier.GlobalClassIDs
import keyevent.VirtualKeyEvent
import io.reactivex.rxjava3.core.Observable

/** The VOD detail screen's class id (DetailPageVodClassIdKt). */
internal fun getClassId(screen: DetailPageLtvScreenClassOwner.Companion): GlobalClassIDs = screen.classID

/** The VOD detail screen's tag (DetailPageVodTagKt). */
internal fun getTag(screen: DetailPageLtvScreenClassOwner.Companion): String = screen.TAG

/** The call id of the route's intent, in the screen's typed call form. */
internal fun <T, R> callIdOrNull(intent: T): String? = compose.router.callIdOrNull(intent)

/** The VOD detail location's intent, as the VOD detail screen reads it. */
internal val Location<DetailPageVodIntent>.value: DetailPageVodIntent get() = intent

/** The signal the VOD detail screen hands its controller: emits once the screen leaves. */
internal object ActionSignals {
    @Composable
    fun signalFlow(): Observable<Unit> = disposeSignal()
}

/** The default layer scope (the companion of [LayerScope]). */
internal val LayerScope.Companion.DEFAULT: LayerScope get() = this

/** [Key] in the VOD detail screen's call form: the layer scope and its filter named. */
internal object KeyboardFilters {
    @Composable
    fun Key(layerScope: LayerScope, keyFilter: KeyFilter, onKey: (VirtualKeyEvent) -> Boolean) =
        layerScope.Key(filter = keyFilter, onKey = onKey)
}

/** Starts the page's load when the screen enters; the load ends with the screen's dispose signal. */
internal fun DetailPageController.dispose() = start()

/** The sub-asset lane's selection, as the screen hands it to the page. */
internal val DetailPageController.selectedIndex get() = subAssetLaneSelectionState

/** [ValraRenScreen.PageLifecycle] in the VOD detail screen's call form ([pageName] is the call id, [tag] the payload type; [enabled] is not read). */
internal object DetailPages {
    val DEFAULT: DetailPages get() = this

    @Composable
    fun PageLifecycle(classId: TypedCodeID, pageName: String?, tag: IntentPayloadType?, enabled: Boolean, content: @Composable PageMonitoringData.() -> Unit) =
        ValraRenScreen.PageLifecycle(classId = classId, callId = pageName, payloadType = tag, content = content)
}

/**
 * The detail page in the call form of the VOD detail screen: the page preview, the background
 * images, the previews of the focused recommendation ([previewLarge]), of the selected tile
 * ([previewSmall]) and of the focused sub-asset ([previewOverlay]), and the page data, whose
 * preview shows once the page is ready ([readyFlag]).
 */
@Composable
internal operator fun DetailPage.Companion.invoke(
    page: DetailPage,
    retain: String,
    primaryPreview: State<Previews.PreviewState>,
    secondaryPreviews: State<DetailPage.ImageData>,
    previewLarge: State<Previews.PreviewState>,
    previewSmall: State<Previews.PreviewState>,
    previewOverlay: State<Previews.PreviewState>,
    loadingForm: State<DetailPage.DetailPageData>,
    readyFlag: State<Boolean>,
    selectedIndex: ListSelectionState,
    keyHandler: (KeyCodeConfig) -> Boolean,
) = page.T_DetailPage(
    id = retain,
    pagePreviewData = primaryPreview,
    imageData = secondaryPreviews,
    personPreviewData = previewOverlay,
    recommendationPreviewData = previewLarge,
    subAssetPreviewData = previewSmall,
    pageData = loadingForm,
    isPreviewEnabled = readyFlag,
    focusedIndex = selectedIndex,
    onKeyEvent = keyHandler,
)

/** The VOD detail screen under the name its route calls it by. */
typealias DetailPageLtvScreen = DetailPageLtvScreenClassOwner
