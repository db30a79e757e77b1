package app.inputdemo

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import compose.router.Location
import androidx.compose.ui.focus.FocusRequester
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import style.BackgroundStyle
import icons.Symbols
import app.navigation.layer.FocusNavigator
import app.ui.button.TaggedButton
import tv.theme.TvTypography
import androidx.compose.ui.text.TextStyle
import app.badge.ChipFactory
import app.badge.EditableTextState
import app.badge.ItemView
import app.keyboard.KeyboardState
import app.keyboard.TextFieldKeyboard
import app.keyboard2.KeyboardKey
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import app.navigation.NavigationHolders
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import compose.router.BaseIntent
import compose.router.RouteScope
import compose.router.RouterState
import app.demo4.DemoPortal
import de.meldalio.app.dev.DemoPortalTopics
import kotlin.reflect.KClass
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.app.dev.uidesign.input.BlockInputDemo01Intent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo02Intent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo03Intent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo04Intent
import de.meldalio.app.dev.uidesign.input.InputFieldDemoIntent
import de.meldalio.app.dev.uidesign.input.InputFieldGeneralDemoIntent
import de.meldalio.app.dev.uidesign.input.SearchInputFieldDemoIntent
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsDemoIntent
import de.meldalio.app.dev.uidesign.input.T9InputDemo01Intent
import de.meldalio.app.dev.uidesign.input.TextFieldDemoIntent
import de.meldalio.app.dev.uidesign.input.VisualTransformationDemoIntent

// The input demos' call forms: each form below is the one an input demo file calls, written once
// over the keyboard, text field, log and portal code that the build holds. They sit in the demos'
// own package, so the imported declarations are tried first and these only where those don't fit.

/** The input demos' module list names the BlockInput Ex.02 entry by this name. */
typealias Bookmark = BlockInputDemo02Portal

/** The route scope under the name a page lambda hands on (`{ Screen.Content(it) }`). */
val <TB : BaseIntent, T : TB> RouteScope<TB, T>.it: RouteScope<TB, T> get() = this

/** The holder itself, called as `secondaryHolder()`. */
operator fun <T : BaseIntent> RouterState<T>.invoke(): RouterState<T> = this

/** The holder the input field demo names: the secondary holder the demos' pages go on. */
val NavigationHolders.primarySecondary: RouterState<MainRouterIntent> get() = NavigationHolders.secondaryHolder

// The pages' route contents, as the entries and previews call them.
@Composable @JvmName("renderBlockInput01")
fun RouteScope<MainRouterIntent, BlockInputDemo01Intent>.render() = BlockInputDemoPages.renderBlockInputDemo(this)
@Composable @JvmName("renderBlockInput02")
fun RouteScope<MainRouterIntent, BlockInputDemo02Intent>.render() = BlockInputDemo02Holder.Content(this)
@Composable @JvmName("renderBlockInput03")
fun RouteScope<MainRouterIntent, BlockInputDemo03Intent>.render() = BlockInputDemo.Content(this)
@Composable @JvmName("renderBlockInput04")
fun RouteScope<MainRouterIntent, BlockInputDemo04Intent>.render() = BlockInputDemoScreen(this)
@Composable @JvmName("renderChannelNumberInput")
fun RouteScope<MainRouterIntent, de.meldalio.app.dev.uidesign.input.ChannelNumberInputFieldDemoIntent>.render() = ChannelNumberInputDemo.content(this)
@Composable @JvmName("renderInputField")
fun RouteScope<MainRouterIntent, InputFieldDemoIntent>.render() = InputFieldDemoScreen.Content(this)

object Bookmarks {
    /** The input field demo's page. */
    fun create() = InputFieldDemoPreview.content
}

object PanelKeyboardDemoRoute {
    /** The panel keyboard demo 01's page. */
    fun create() = PanelKeyboardDemo01Entry.content
}

@Composable
fun PanelKeyboardDemo.Companion.screen(ctx: RouteScope<MainRouterIntent, de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo01Intent>) = Content(ctx)
@Composable
fun InputFieldDemoScreen2.InputFieldGeneralDemoContent.content(ctx: RouteScope<MainRouterIntent, InputFieldGeneralDemoIntent>) = Content(ctx)
@Composable
fun SearchInputFieldDemo.Companion.content(ctx: RouteScope<MainRouterIntent, SearchInputFieldDemoIntent>) = render(ctx)
@Composable
fun PasswordDemo.Companion.holder(ctx: RouteScope<MainRouterIntent, SecureInputFieldsDemoIntent>) = PasswordDemoPage(ctx)
@Composable
fun PasswordDemoScreens.PasswordDemoScreen.instance(ctx: RouteScope<MainRouterIntent, de.meldalio.app.dev.uidesign.input.SecureInputFieldsGeneralDemoIntent>) = Content(ctx)
@Composable
fun TextFieldDemoScreens.Companion.render(ctx: RouteScope<MainRouterIntent, TextFieldDemoIntent>) = TextFieldDemoContent(ctx)
@Composable
fun VisualTransformationDemo.Companion.render(ctx: RouteScope<MainRouterIntent, VisualTransformationDemoIntent>) = Content(ctx)
@Composable
fun T9InputDemo01Holder.T9InputDemo01Screen.render(ctx: RouteScope<MainRouterIntent, T9InputDemo01Intent>) = Content(ctx)

// The entry objects, as the registrations name them (`Entry.instance.content`).
val SearchInputFieldDemoEntry.instance get() = this
val SecureInputFieldsDemoEntry.instance get() = this
val SecureInputFieldsGeneralDemoEntry.instance get() = this
val TextFieldDemoItems.instance get() = this

// The log of key actions, in the forms the demos call.
@Composable
fun ConsoleLog.ConsoleLogRenderer.Render(modifier: Modifier, lines: ConsoleLog.LogLines) = renderLines(modifier = modifier, data = lines)
@Composable
fun ConsoleLog.ConsoleLogRenderer.renderer(modifier: Modifier, lines: ConsoleLog.LogLines) = renderLines(modifier = modifier, data = lines)
@Composable
fun ConsoleLog.ConsoleLogRenderer.renderer(modifier: Modifier, state: ConsoleLog.LogLines, fontSize: TextUnit = TextUnit.Unspecified) =
    renderLines(modifier = modifier, data = state, fontSize = fontSize)
@Composable
fun ConsoleLog.ConsoleLogRenderer.LogView(modifier: Modifier, lines: ConsoleLog.LogLines) = renderLines(modifier = modifier, data = lines)

/** The log as an object with its `Content` (`ConsoleLog.renderer.Content(modifier, controller)`). */
val ConsoleLog.ConsoleLogRenderer.renderer: LogRenderer get() = LogRenderer

object LogRenderer {
    @Composable
    fun Content(modifier: Modifier, controller: ConsoleLog.LogLines) = ConsoleLog.renderLines(modifier = modifier, data = controller)
}

fun ConsoleLog.LogLines.addLine(message: String, color: Color) = addLine(text = message, color = color)

/** A line in a colour given as its ARGB value. */
fun ConsoleLog.LogLines.addLine(text: String, color: Long) = addLine(text, Color(color))

// The key handler of a text field, in the forms the demos call: the model is the field's state, the
// character the one the multi-tap keypad offers first. [readOnly] has no slot there and is held only.
@Suppress("UNUSED_PARAMETER")
@Composable
fun TextFieldKeyboard(
    editableTextState: EditableTextState? = null,
    focusedChar: Char? = null,
    inputModel: EditableTextState? = null,
    textFieldModel: EditableTextState? = null,
    initialChar: Char? = null,
    injectedCharacter: Char? = null,
    defaultChar: Char? = null,
    readOnly: Boolean = false,
    content: @Composable (KeyboardState) -> Unit,
) = TextFieldKeyboard(
    textFieldModel = editableTextState ?: inputModel ?: textFieldModel ?: EditableTextState(),
    focusedChar = focusedChar ?: initialChar ?: injectedCharacter ?: defaultChar ?: ' ',
    content = content,
)

/** The text field's model, as the block input demo 03 names it. */
val KeyboardState.textField: EditableTextState get() = textFieldModel

/**
 * The panel keyboard in the forms the input demos call: each names the keyboard's tag, layout,
 * focus character, text model and key action in its own words. [onReady] runs once the keyboard
 * is drawn, [onSelect] when it takes the focus, [onCaseChanged] on each case switch. The flags
 * ([keepCaps], [visible], [enabled], [isNestedScrollable], [isAutoSwitchBackFromSymbols]) have no
 * slot in the keyboard and are held only.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun PanelKeyboard(
    modifier: Modifier = Modifier,
    id: String? = null,
    tag: String? = null,
    title: String? = null,
    keyboardLayout: KeyboardLayouts? = null,
    keyboardLayouts: KeyboardLayouts? = null,
    layout: KeyboardLayouts? = null,
    layouts: KeyboardLayouts? = null,
    focusedChar: Char? = null,
    character: Char? = null,
    initialCharacter: Char? = null,
    textFieldModel: EditableTextState? = null,
    editableTextState: EditableTextState? = null,
    model: EditableTextState? = null,
    caseHandler: EditableTextState? = null,
    state: EditableTextState? = null,
    testText: EditableTextState? = null,
    onClick: ((KeyboardKey) -> Unit)? = null,
    onKeyClick: ((KeyboardKey) -> Unit)? = null,
    onKeyTyped: ((KeyboardKey) -> Unit)? = null,
    onHashtagKey: ((KeyboardKey) -> Unit)? = null,
    onAction: ((KeyboardKey) -> Unit)? = null,
    actions: List<String>? = null,
    onGlobalAction: List<String>? = null,
    keepCaps: Boolean = false,
    isAutoSwitchBackFromSymbols: Boolean = false,
    visible: Boolean = true,
    enabled: Boolean = true,
    isNestedScrollable: Boolean = false,
    autoFocus: Boolean = false,
    onReady: (() -> Unit)? = null,
    onCaseChanged: ((Boolean) -> Unit)? = null,
    onSelect: (() -> Unit)? = null,
) {
    PanelKeyboard(
        id = id ?: tag ?: title ?: "keyboard",
        modifier = modifier,
        keyboardLayout = keyboardLayout ?: keyboardLayouts ?: layout ?: layouts ?: KeyboardLayouts.STANDARD,
        focusCharacter = focusedChar ?: character ?: initialCharacter,
        textFieldModel = textFieldModel ?: editableTextState ?: model ?: caseHandler ?: state ?: testText ?: EditableTextState(),
        onAction = onClick ?: onKeyClick ?: onKeyTyped ?: onHashtagKey ?: onAction,
        globalActions = actions ?: onGlobalAction,
        autofocus = autoFocus,
        onEnter = onSelect?.let { select -> { _ -> select() } },
        onShiftChange = onCaseChanged,
    )
    LaunchedEffect(Unit) { onReady?.invoke() }
}

/** The list test colours as the panel keyboard demo 02 reads them, ARGB: key lines yellow, onReady green. */
fun BackgroundStyle.secondary(): Long = 0xFFFFFF00
fun BackgroundStyle.primary(): Long = 0xFF00FF00

val ChipFactory.Companion.Default: ChipFactory get() = this

@Composable
fun ChipFactory.ItemView(panelModifier: Modifier, itemId: String, editableTextState: EditableTextState) =
    ItemView(modifier = panelModifier, id = itemId, model = editableTextState)

/** The field with a [primaryText] id; [chevronDown] has no slot in the field and is held only. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ChipFactory.ItemView(modifier: Modifier, primaryText: String, inputModel: EditableTextState, chevronDown: Boolean) =
    ItemView(modifier = modifier, id = primaryText, model = inputModel)

// The text model's setters and edits under the names the demos call.
fun EditableTextState.setLabel(text: String) { label = text }
fun EditableTextState.setMaxLength(length: Int) { maxLength = length }
fun EditableTextState.setOnValueChange(change: (TextFieldValue) -> Unit) { onValueChange = change }
fun EditableTextState.setFocused(isFocused: Boolean) { focused = isFocused }
fun EditableTextState.update(newValue: TextFieldValue) { value = newValue }
fun EditableTextState.appendText(char: Char) = insertChar(char)
fun EditableTextState.addChar(char: Char) = insertChar(char)
fun EditableTextState.addText(text: String) = insertText(text)
fun EditableTextState.removeBefore() = deleteBackward()
fun EditableTextState.removeAfter() = deleteForward()
fun EditableTextState.moveToStart() = moveCursorToStart()
fun EditableTextState.moveLeft() = moveCursorLeft()
fun EditableTextState.moveRight() = moveCursorRight()
fun EditableTextState.moveToEnd() = moveCursorToEnd()

// The pages' tags and route ids, in the forms the pages read them.
fun T9InputDemo01Holder.T9InputDemo01Screen.getTag() = TAG
fun getTag(demo: ChannelNumberInputDemo.Companion) = demo.TAG
fun TextFieldDemoScreens.Companion.screenTag() = TAG
fun Comp(demo: SearchInputFieldDemo.Companion) = demo.TAG
fun PasswordDemo.Companion.secureInputFieldsDemoTag() = TAG
object SecureInputDemoTag {
    fun tag(screen: PasswordDemoScreens.PasswordDemoScreen) = screen.tag()
}
fun RouteScope<*, *>.getLocation() = location
fun Location<*>.getId() = id
fun Location<*>.key() = id

/** The portal entry with its holder given positionally after the named [name] (`register(name = .., topics, holder, typ, page)`). */
fun <T : TState, TState : BaseIntent> DemoPortal.DemoPortalRegistry.register(
    name: String,
    topics: Array<DemoPortalTopics>,
    holder: RouterState<TState>,
    typ: KClass<T>,
    onItem: @Composable RouteScope<TState, T>.() -> Unit,
) = register(name, topics, holder, typ, onItem = onItem)

/**
 * The icon button in the forms the input demos call: [tag] or [id] its focus id, [icon] or [resId]
 * (or [symbol]'s) its drawable; [highlighted], [emphasized], [size] and [title] have no slot in the button and are
 * held only; [disabled] keeps it from taking the focus.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StyleCatalog.ButtonIcon(
    modifier: Modifier = Modifier,
    tag: String? = null,
    id: String? = null,
    icon: Int? = null,
    resId: Int? = null,
    highlighted: Boolean = false,
    emphasized: Boolean = false,
    size: Boolean = false,
    disabled: Boolean = false,
    title: String? = null,
    symbol: Symbols? = null,
    onClick: () -> Unit = {},
) = ButtonIcon(
    modifier = modifier,
    tag = tag ?: id ?: "",
    icon = icon ?: resId ?: symbol?.icon ?: 0,
    enabled = androidx.compose.runtime.remember(disabled) { androidx.compose.runtime.mutableStateOf(disabled) },
    onClick = onClick,
)
fun EditableTextState.setValue(newValue: TextFieldValue) { value = newValue }
fun EditableTextState.insertChar(text: Char) = insertChar(char = text)

/** The field's icon drawable, as the general input field demo sets it. */
var EditableTextState.icon: Int?
    get() = iconRes
    set(value) { iconRes = value }

/** A container [tag]; [focusRequester] has no slot in the container and is held only. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LayerScope.Container(tag: String, focusRequester: FocusRequester?, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, content = content)

/** `app.ui.button.ButtonIcon(tag, icon, emphasized, onClick)` (the text field demo). */
@Suppress("UNUSED_PARAMETER")
@Composable
operator fun app.ui.button.ButtonIcon.invoke(modifier: Modifier = Modifier, tag: String, icon: Int, emphasized: Boolean = false, onClick: () -> Unit = {}) =
    StyleCatalog.ButtonIcon(modifier = modifier, tag = tag, icon = icon, onClick = onClick)

/** A container [tag] whose [onConfigureStyleContext] hears the focus leave it (the channel number input demo's columns). */
@Composable
fun LayerScope.Container(tag: String, onConfigureStyleContext: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, onFocusLeave = onConfigureStyleContext, content = content)

/** The column as the channel number demo marks it a focus container: the layer's containers keep the focus, so it marks nothing more. */
fun Modifier.focusContainer(): Modifier = this

/** A text button [tag]; [focusable] has no slot in the button (every button takes the focus) and is held only. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StyleCatalog.TaggedButton(tag: String, text: String, focusable: Boolean) = TaggedButton(tag = tag, text = text)

// The channel number pads' text sizes: the small pad a label's, the large one a headline's.
val TvTypography.small: TextStyle get() = label1
val TvTypography.large: TextStyle get() = headline2

/** The third pad's timing, in the demo's words: [timeoutMillis] closes the input, [timeoutAccuracyMillis] delays the close (a guess). */
fun ChannelNumberConfiguration(timeoutAccuracyMillis: Long, timeoutMillis: Long) =
    app.badge.ChannelNumberConfiguration(autoCloseInputTimeoutMs = timeoutMillis, autoDelayCloseTimeoutMs = timeoutAccuracyMillis)
