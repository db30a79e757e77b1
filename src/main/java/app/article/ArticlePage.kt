/*
 * Builds a TV article screen from an ArticleState and ties it to a route.
 * ArticlePageImplementation creates an ArticlePageViewModel once, starts loadArticle on entry, and
 * hands the model to ArticlePageContent. ArticlePageContent reads the model's state values and
 * lays out a header, a scrolling column of per-item sections and a QR code. Every section shares
 * one ScrollState, so activating any section passes its position to scrollTo, which animates that
 * column.
 */
package app.article

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import B5.DrawQrCode
import app.compose.runtime.signalFlow as rememberActionSignal
import app.easing.outSineEasing
import app.keyboard.rememberIntentHandler
import app.lane.ScrollableColumn
import app.lane.ScrollableSection
import app.lane.TVImage
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.lane.TextComposables.StringText
import app.lane.rememberScrollState as rememberScrollableColumnState
import app.list.FocusedIndexState.rememberFocusedIndex
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import tv.theme.AppTheme
import valraren.ValraRenScreen
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import java.util.Locale

/**
 * Holds no members of its own; both composables and the scroll helper live in the companion
 * object.
 */
interface ArticlePage {
    companion object {
        /**
         * Animates the column so the given position's y lands at the scroll offset, truncated to
         * whole pixels; for example y = 412.7 scrolls to 412 over 300 ms. The debug log runs
         * before the null check, so a null position is still logged but causes no scroll.
         */
        private suspend fun scrollTo(position: ScrollState, positionInParent: Offset?) {
            val tag = TAG
            Logger.debug(tag) { "scrollTo: $positionInParent - ${position.value}" }
            if (positionInParent == null) return
            position.animateScrollTo(positionInParent.y.toInt(), tween(300, easing = outSineEasing))
        }

        @Composable
        fun ArticlePageContent(
            id: String,
            model: ArticleState,
        ) {
            // This one state is passed both to ScrollableColumn and to every onActivated callback,
            // so all sections move the same column.
            val scrollState = rememberScrollableColumnState()

            // Emitted on every composition, whatever the model's state.
            TVImage(
                Modifier.fillMaxWidth(),
                DrawableIds.background.resourceUrl(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
            if (model.isLoading.value) {
                // A null background URL simply skips this second image.
                model.backgroundImageUrl.value?.let {
                    TVImage(
                        Modifier.fillMaxWidth(),
                        it,
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop
                    )
                }
                // The container id comes from the caller, which builds it as TAG plus "__" plus
                // the route's location id.
                LayerScope.Container(id = id) {
                    Box(modifier = Modifier.fillMaxWidth().applyFocusModifier()) {
                        // header with title
                        StringText(
                            model.title.value.uppercase(Locale.getDefault()),
                            Modifier.align(Alignment.TopStart).padding(
                                start = AppTheme.dimens.safeAreaStart,
                                top = AppTheme.dimens.safeAreaTop,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.title,
                            testTag = TestTags.ARTICLE_PAGE_TITLE
                        )
                        // content
                        ScrollableColumn(
                            Modifier.align(Alignment.TopStart)
                                .padding(
                                    top = 90.dp / 2 + AppTheme.dimens.safeAreaTop,
                                    bottom = AppTheme.dimens.safeAreaBottom,
                                )
                                .fillMaxWidth(),
                            scrollState = scrollState
                        ) {
                            // Each item yields up to three sections: its image, then action
                            // buttons and trailers only when those lists are non-empty. Ids carry
                            // the item index, so item 2 produces "section2", "buttonBar2" and
                            // "trailer2", keeping them distinct between items.
                            model.items.value.forEachIndexed { i, item ->
                                ScrollableSection(
                                    onActivated = { _, position -> scrollTo(scrollState, position) },
                                ) { tracker ->
                                    LayerScope.Element(id = "section$i") {
                                        // The image takes its height from the item, and the
                                        // tracker's position modifier links it to the enclosing
                                        // section whose onActivated forwards a position to
                                        // scrollTo.
                                        TVImage(
                                            with(tracker) { Modifier.positionModifier() }
                                                .height(item.height)
                                                .fillMaxSize()
                                                .modifyFocus()
                                                .focusable(),
                                            item.url
                                        )
                                    }
                                }
                                // An empty action list adds no section and no 12 dp spacer.
                                if (item.actions.isNotEmpty()) {
                                    ScrollableSection(
                                        onActivated = { _, position -> scrollTo(scrollState, position) },
                                    ) { tracker ->
                                        Spacer(Modifier.height(12.dp))
                                        // The tracker modifier is passed into the lane so this
                                        // section also reports a position for scrolling.
                                        ActionButtons.ActionButtonLane(with(tracker) { Modifier.positionModifier() }, id = "buttonBar$i", actions = item.actions)
                                    }
                                }
                                // An empty trailer list adds no section, no spacer and no lane.
                                if (item.trailers.isNotEmpty()) {
                                    ScrollableSection(
                                        onActivated = { _, position -> scrollTo(scrollState, position) },
                                    ) { tracker ->
                                        Spacer(Modifier.height(12.dp))
                                        // Remembered per lane inside the loop, so each trailer
                                        // lane keeps its own selection, starting at index 0.
                                        val focus = rememberFocusedIndex(0)
                                        FenveLor.renderLaneBaseLandscape(
                                            with(tracker) { Modifier.positionModifier() }.padding(
                                                start = AppTheme.dimens.safeAreaStart,
                                                end = AppTheme.dimens.safeAreaEnd,
                                            ),
                                            "trailer$i",
                                            dataItem = FenveLor.LaneItem(
                                                title = item.trailerHeader,
                                                tiles = item.trailers
                                            ),
                                            listSelection = focus.selection, onIndexChanged = focus.onSelectionChanged
                                        )
                                    }
                                }
                            }
                        }
                        // Placed at a fixed offset from the top end: 426 / 2 = 213 dp down, 193 /
                        // 2 = 96.5 dp in from the end, 360 / 2 = 180 dp wide.
                        DrawQrCode(
                            Modifier.align(Alignment.TopEnd)
                                .padding(top = 426.dp / 2, end = 193.dp / 2)
                                .width(360.dp / 2),
                            model.page
                        )
                        // Shown only when the model has no items, under its own element id
                        // "empty".
                        if (model.items.value.isEmpty()) {
                            LayerScope.Element(id = "empty") {
                                EmptyContent()
                            }
                        }
                    }
                }
            }
        }
        @Composable
        fun ArticlePageImplementation(ctx: RouteScope<MainRouterIntent, ArticlePageIntent>) {
            // Everything in the page, including model creation, runs inside the lifecycle block
            // keyed by classID.
            ValraRenScreen.DEFAULT.PageLifecycle(classId = classID) {
                val applicationContext = LocalContext.current
                val rootComponent = LocalRootComponent.current
                val actionSignal = rememberActionSignal()
                // Seeded from the route intent and kept by rememberSaveable, so the value survives
                // state restoration instead of being reread.
                val backgroundImage = rememberSaveable { mutableStateOf(ctx.location.intent.backgroundImage) }
                val intentHandler = rememberIntentHandler()
                // No keys are given, so the view model is built once for this composition and
                // reused on every recomposition, even if ctx or the other inputs change later.
                val model = remember {
                    ArticlePageViewModel(
                        applicationContext,
                        ctx,
                        actionSignal,
                        backgroundImage,
                        rootComponent,
                        intentHandler,
                        monitoringParams
                    )
                }
                // Keyed on Unit, so loadArticle runs once when the page enters composition and is
                // not repeated on recomposition; onDispose does nothing on exit.
                DisposableEffect(Unit) {
                    model.loadArticle()
                    onDispose { }
                }
                // For a location id of "42" the container id becomes TAG + "__42".
                ArticlePageContent(
                    TAG + "__" + ctx.location.id,
                    model
                )
            }
        }
    }
}
