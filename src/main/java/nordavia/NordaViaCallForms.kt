package nordavia

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import app.stage.preview.StagePreview
import app.stage.preview.StageState
import app.stage.preview.render as renderStage
import app.ui.button.ButtonComponents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import tv.theme.AppTheme
import tv.theme.TVColors
import app.demo4.DemoPageFrame as DemoFrame
import app.navigation.layer.renderNavigationHost as layerNavigationHost

/*
 * The stage demos' call forms (written from the four stage pages): the tree's frame, containers, buttons,
 * navigation host and stage under the names and parameters the pages give them. A button's "default focus"
 * (focusDefaultState, focusCatcher, initialFocus) is its autofocus.
 */

/** The demo frame in [color]; [padded] false leaves the page unpadded. */
@Composable
fun DemoPageFrame(color: Color, padded: Boolean, content: @Composable BoxScope.() -> Unit) = DemoFrame(color = color, padded = padded, content = content)

/** The demo frame on the [background] colour. */
@Composable
internal fun DemoPageFrame(background: Color, content: @Composable BoxScope.() -> Unit) = DemoFrame(color = background, content = content)

/** The theme's colours, as the no-action stage demo names them. */
internal val AppTheme.current: TVColors @Composable get() = colors

/** The theme's colours, as the LTV stage demo names them. */
internal val AppTheme.colorScheme: TVColors @Composable get() = colors

/** The stage previews as the no-action stage demo names them (`Previews.Stage.StageNoAction`). */
internal object StagePreviews {
    fun StageNoAction(title: String) = Previews.PreviewState.StageNoAction(title = title)
}
internal val Previews.PreviewSingleton.Stage: StagePreviews get() = StagePreviews

/** The stage's default configuration: the stage itself. */
internal val StageState.Companion.EMPTY: StageState get() = StageState

/** A container [taggingName]. */
@Composable
internal fun LayerScope.Container(taggingName: String, content: @Composable ContainerScope.() -> Unit) = Container(id = taggingName, content = content)

/** A container [navIdentifier]. */
@Composable
internal fun LayerScope.Container(navIdentifier: String, content: @Composable ContainerScope.() -> Unit, unused: Unit = Unit) =
    Container(id = navIdentifier, content = content)

/** The no-action stage demo's button: [name] is shown, [tag] its id; [onFocusGained] hears the focus. */
@Composable
internal fun StyleCatalog.TaggedButton(
    modifier: Modifier,
    name: String,
    tag: String,
    focusDefaultState: Boolean = false,
    onFocusGained: (FocusComponent) -> Unit,
) = TaggedButton(modifier = modifier, tag = tag, text = name, autofocus = focusDefaultState, onFocusGained = onFocusGained)

/** The single regular stage demo's button: [content] is shown, [dataTest] its id. */
@Composable
internal fun StyleCatalog.TaggedButton(
    modifier: Modifier,
    dataTest: String,
    content: String,
    initialFocus: Boolean = false,
    onClick: () -> Unit,
) = TaggedButton(modifier = modifier, tag = dataTest, text = content, autofocus = initialFocus, onClick = onClick)

/** The regular stage demo's button: [title] is shown, [itemTag] its id; [onButtonPressed] hears the focus come to it. */
@Composable
internal fun ButtonComponents.TaggedButton(
    modifier: Modifier,
    itemTag: String,
    title: String,
    focusCatcher: Boolean = false,
    onButtonPressed: (FocusComponent) -> Unit,
) = TaggedButton(modifier = modifier, tag = itemTag, text = title, autofocus = focusCatcher, onFocusGained = onButtonPressed)

/** The LTV stage demo's button: [label] is shown, [tag] its id. */
@Composable
internal fun ButtonComponents.taggedButton(modifier: Modifier, tag: String, label: String, disabled: Boolean = false, onClick: () -> Unit) =
    TaggedButton(modifier = modifier, tag = tag, text = label, disabled = disabled, onClick = onClick)

/** The navigation host whose [onClick] hears the focus enter it (the LTV stage demo). */
@Composable
internal fun LayerScope.renderNavigationHost(onClick: (FocusComponent) -> Unit, content: @Composable () -> Unit) =
    layerNavigationHost(onGain = onClick, content = content)

/** The navigation host whose [onStageFocus] hears the focus enter it (the single regular stage demo). */
@Composable
internal fun LayerScope.renderNavigationHost(onStageFocus: (FocusComponent) -> Unit, content: @Composable () -> Unit, unused: Unit = Unit) =
    layerNavigationHost(onGain = onStageFocus, content = content)

/** The stage [state] under the id [tag] (the single regular stage demo); [previewState] is the stage's configuration. */
@Composable
internal fun StagePreview.render(
    previewState: StageState,
    modifier: Modifier,
    tag: String,
    state: State<StageState.StageData>,
    pageFocusState: State<PageFocusState>,
) = previewState.renderStage(modifier = modifier, id = tag, stageData = state, focusState = pageFocusState)

/** The route state itself, as the LTV stage launcher calls it (`secondaryHolder()`). */
internal operator fun <T : MainRouterIntent> RouterState<T>.invoke(): RouterState<T> = this

/** The no-action stage page, as its launcher names its route content. */
internal object Stage02DemoPage {
    fun create() = Stage02DemoEntry.content
}

/** The no-action stage page, as its route content names it. */
@Composable
internal fun StagePage.StagePageContent.Content() = Compose()

/** The regular stage page, as its route content names it. */
@Composable
internal fun NordaViaScreen.Content.content() = Render()

/** The single regular stage page, as its route content names it. */
@Composable
internal fun NordaViaScreens.NordaViaComposables.content() = renderNordaVia()
