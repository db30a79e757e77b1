package app.demo.lanes

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.demo4.DemoPageFrame
import app.demo4.R
import app.demo4.StringKeys
import app.lane.TextComposables
import app.list.ListSelection
import app.list.FocusedIndexState
import app.list.rememberFocusedIndex
import app.navigation.layer.FocusComponent
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import bbcode.FormattedText
import bbcode.appendRegular
import compose.router.BaseIntent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane03DemoIntent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderAgeTile
import fenvelor.renderLaneBaseLandscape
import tv.theme.TvDimensions
import tv.theme.TvTypography

// The lane demos' call forms: each form below is the one a lane demo page calls, written once over
// the tiles, lanes and demo frame that the build holds. They sit in the demos' own package, so the
// imported declarations are tried first and these only where those don't fit.

/** The lane pages' text style: the body text. */
val TvTypography.text: TextStyle get() = body

/** The lane pages' start inset: the screen's horizontal padding. */
val TvDimensions.screen: Dp get() = horizontalPadding

/** The demo frame; without its [topBar] the page is unpadded (as the frame's `showTitle` form). */
@Composable
fun DemoPageFrame(topBar: Boolean, content: @Composable BoxScope.() -> Unit) = DemoPageFrame(padded = topBar, content = content)

/** A page's heading [label] in [textStyle]. */
@Composable
fun StringText(label: String, modifier: Modifier = Modifier, textStyle: TextStyle) =
    TextComposables.StringText(text = label, modifier = modifier, style = textStyle)

// The sample images of the lane pages: the partner and brand logos the app ships, in turn (a guess).
private val sampleImages = listOf(R.drawable.partnerLogo, R.drawable.partnerLogoAlt, R.drawable.brandLogo, R.drawable.ic_brand_logo)
val StringKeys.sampleThumbnail: Int get() = sampleImages[0]
val StringKeys.sampleImage1: Int get() = sampleImages[0]
val StringKeys.sampleImage2: Int get() = sampleImages[1]
val StringKeys.sampleImage3: Int get() = sampleImages[2]
val StringKeys.sampleImage4: Int get() = sampleImages[3]
val StringKeys.sampleImage5: Int get() = sampleImages[0]
val StringKeys.sampleImage6: Int get() = sampleImages[1]
val StringKeys.sampleImage7: Int get() = sampleImages[2]
val StringKeys.sampleImage8: Int get() = sampleImages[3]
val StringKeys.sampleImage9: Int get() = sampleImages[0]
val StringKeys.sampleImage10: Int get() = sampleImages[1]
val StringKeys.sampleImage11: Int get() = sampleImages[2]

/**
 * A functional tile [id] in the lane demos' words: [accessibleName] is its description, [icon] its
 * glyph, [background] its colour, [thumbnail] its image and [focused] takes the focus first.
 */
fun <T> Tiles.FunctionalTile(
    id: String,
    accessibleName: String,
    icon: Painter? = null,
    background: Color? = null,
    thumbnail: String? = null,
    focused: Boolean = false,
) = Tiles.FunctionalTile<T>(id = id, contentDescription = accessibleName, painter = icon, backgroundColor = background, imageUrl = thumbnail, autofocus = focused)

/** A content tile [id]: [packshot] its image, [logo] its channel logo, [progress] its progress bar. */
fun <T> Tiles.ContentTile(id: String, accessibleName: String, packshot: String? = null, logo: String? = null, progress: Float? = null) =
    Tiles.ContentTile<T>(id = id, contentDescription = accessibleName, backgroundImageUrl = packshot, channelLogoUrl = logo, progress = progress)

/** A portrait tile [id] with its [text] and [logo] image. */
fun <T> Tiles.PortraitTile(id: String, accessibleName: String, text: String? = null, logo: String? = null) =
    Tiles.PortraitTile<T>(id = id, contentDescription = accessibleName, text = text, backgroundImageUrl = logo)

/** A portrait tile in the lane selection demo's words: [state] its id, [model] its text, [title] its description, [contentUrl] its image. */
@JvmName("portraitTileOfModel")
fun Tiles.PortraitTile(state: String? = null, title: String, model: String, contentUrl: String? = null) =
    Tiles.PortraitTile<String>(id = state, contentDescription = title, text = model, backgroundImageUrl = contentUrl)

// The lane selection demo's portrait images (p2, p4, p10 .. p18), the sample images in turn.
val StringKeys.tileImage2: Int get() = sampleImages[1]
val StringKeys.tileImage4: Int get() = sampleImages[3]
val StringKeys.tileImage10: Int get() = sampleImages[1]
val StringKeys.tileImage11: Int get() = sampleImages[2]
val StringKeys.tileImage12: Int get() = sampleImages[3]
val StringKeys.tileImage13: Int get() = sampleImages[0]
val StringKeys.tileImage14: Int get() = sampleImages[1]
val StringKeys.tileImage15: Int get() = sampleImages[2]
val StringKeys.tileImage16: Int get() = sampleImages[3]
val StringKeys.tileImage17: Int get() = sampleImages[0]
val StringKeys.tileImage18: Int get() = sampleImages[1]

/** A lane [title] of the tiles [modelUi] ([isEmpty] when it has none). */
fun <T> FenveLor.LaneItem(title: String, modelUi: List<T>, isEmpty: Boolean = modelUi.isEmpty()) =
    FenveLor.LaneItem(title = title, tiles = modelUi, isEmpty = isEmpty)

/** A container [routeID] of the layer. */
@Composable
fun LayerScope.Container(routeID: String, content: @Composable ContainerScope.() -> Unit) = Container(id = routeID, content = content)

/** The portrait lane [focusedIndex] (its id) of [state]'s tiles, the focus at [focus]. */
@Composable
@JvmName("renderAgeTileFocused")
fun FenveLor.renderAgeTile(
    focusedIndex: String,
    state: FenveLor.LaneItem<out Tiles.SimpleTile<*, *>>,
    focus: ListSelection,
    onFocus: ((Int) -> Unit)?,
) = renderAgeTile(testId = focusedIndex, fenvelor = state, selectedIndex = focus, onSelectionChanged = { onFocus?.invoke(it) })

/** The lane selection demo's page, as its route entry calls it (`LaneDemoScreens.Instance.Content()`). */
val LaneDemoScreens.Companion.Instance: LaneDemoScreens.Companion get() = this

/** The lane demos' pages, as their portal entries name them. */
object EventCode {
    object DefaultConfigHolder {
        fun create() = Lane04Entry
    }
}

object EpgPageState {
    fun create() = Lane05Entry
}

/** A lane titled [label] with its [items]. */
fun <T> FenveLor.LaneItem(label: String, items: List<T>) = FenveLor.LaneItem(title = label, tiles = items)

/** The landscape lane [testId] of [fenvelor]'s tiles, its title shown, the focus at [selectedIndex]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun FenveLor.renderLaneBaseLandscape(
    testId: String,
    fenvelor: FenveLor.LaneItem<out Tiles.BaseTile<*, *>>,
    selectedIndex: ListSelection,
    onSelectionChanged: (Int) -> Unit,
) = renderLaneBaseLandscape(
    tag = testId,
    dataItem = fenvelor as FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
    listSelection = selectedIndex,
    onIndexChanged = onSelectionChanged,
    showTitle = true,
)

/** The portrait lane [testId] of [fenvelor]'s tiles, the focus at [selectedIndex]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun FenveLor.renderAgeTile(
    testId: String,
    fenvelor: FenveLor.LaneItem<out Tiles.SimpleTile<*, *>>,
    selectedIndex: ListSelection,
    onSelectionChanged: (Int) -> Unit,
) = renderAgeTile(
    modifier = Modifier,
    laneKey = testId,
    laneItem = fenvelor as FenveLor.LaneItem<Tiles.IPortraitTile<*, *>>,
    selection = selectedIndex,
    onSelectionChanged = onSelectionChanged,
    paginate = false,
)

/** The route scope under the name a page lambda hands on (`{ Page.Content(it) }`). */
val <TB : BaseIntent, T : TB> RouteScope<TB, T>.it: RouteScope<TB, T> get() = this

/** The lane update demo's page, as its route entry calls it (`Lane03Demo.content.Content(this)`). */
val Lane03Demo.Companion.content: Lane03Page get() = Lane03Page

object Lane03Page {
    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, Lane03DemoIntent>) = Lane03Demo.Lane03Content(ctx)
}

@Composable
fun FocusedIndexState.rememberFocusedIndex(initialValue: Int) = rememberFocusedIndex(index = initialValue)

/**
 * A functional tile in the lane update demo's words: [supportingText] is its id, [mainText] its
 * text, [description] its description.
 */
fun <T> FunctionalTile(
    supportingText: String,
    mainText: String,
    description: String,
    onFocusIn: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) = Tiles.FunctionalTile<T>(
    id = supportingText,
    text = FormattedText.Builder().appendRegular(mainText).toFormattedString(),
    contentDescription = description,
    onFocusIn = onFocusIn,
    onClick = onClick,
)

/** The tile with another [mainText]. */
fun <T> Tiles.FunctionalTile<T>.copy(mainText: FormattedText) = copy(text = mainText)

/** A lane [title] of [numItems] [tiles]. */
fun <T> FenveLor.Companion.LaneData(title: String, numItems: Int, tiles: List<T>) = FenveLor.LaneItem(title = title, numItems = numItems, tiles = tiles)

/** The landscape lane [key] of [data]'s tiles, its title shown, the focus at [selection]. */
@Suppress("UNCHECKED_CAST")
@Composable
@JvmName("renderLaneBaseLandscapeKeyed")
fun FenveLor.renderLaneBaseLandscape(
    key: String,
    data: FenveLor.LaneItem<out Tiles.TypedTile<*, *>>,
    selection: ListSelection,
    onSelectionChanged: (Int) -> Unit,
) = renderLaneBaseLandscape(
    tag = key,
    dataItem = data as FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
    listSelection = selection,
    onIndexChanged = onSelectionChanged,
    showTitle = true,
)

// The lane performance demo's forms: its icon and content tiles, and its page.

/** An icon tile [id]: [subtitle] its description, [icon] its glyph; [iconTint] has no slot in the tile and is held only. */
@Suppress("UNUSED_PARAMETER")
fun Tiles.IconTile(id: String, subtitle: String, icon: Painter, iconTint: Color) =
    Tiles.FunctionalTile<Any?>(id = id, contentDescription = subtitle, painter = icon)

/** A content tile [id] with its [title] and [image]; [subtitle] is its description, [overlay] has no slot in the tile and is held only. */
@Suppress("UNUSED_PARAMETER")
fun Tiles.ContentTile(id: String, title: String, subtitle: String, image: String, overlay: String? = null) =
    Tiles.ContentTile<Any?>(id = id, text = title, contentDescription = subtitle, backgroundImageUrl = image)

/** The lane performance demo's page, as its route entry calls it (`LaneDemoPage.composables.Content()`). */
val LaneDemoPage.Companion.composables: LanePerformancePage get() = LanePerformancePage

object LanePerformancePage {
    @Composable
    fun Content() = LaneDemoPage.content()
}
