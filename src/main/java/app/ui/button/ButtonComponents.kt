/*
 * Builds the app's focusable buttons from a shared private TaggedButton, a set of ButtonBehavior
 * styles and the size tokens those styles use. The text-taking variants turn their plain text into
 * FormattedText, which is bold for TitleButton and CaptionButton and regular otherwise. They then
 * pick a style and a caption flag and forward everything else. TaggedButton nests three layers:
 * ValraRenScreen.UITaggingValraRen tags the click with a name and the Button click type, Flashing
 * wraps that, and ButtonContent renders inside it. DescriptionButton uses the same first two
 * layers but builds LayerScope.Element and FlashingContent itself. Size tokens are written as a
 * number divided by 2, so 84.dp / 2 is 42 dp.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.flashing.Flashing
import app.monitoring.context.BaseAttribute
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.ClickTypes
import valraren.ValraRenScreen
import theme.LocalFocusColors

/**
 * ButtonBehavior with all of its own defaults. TitleButton, CaptionButton and TextButton fall back
 * to this rather than to BaseStyle, so without an explicit behavior they take none of the size
 * tokens below.
 */
private val DefaultStyle = ButtonBehavior()

/**
 * The medium primary button. Both leading Modifiers set the height to 42 dp and bound the width to
 * 40.5–280 dp. The next two Dp values come to 18 dp and 12 dp, and the horizontal padding is 12 dp
 * on each side. These arguments are positional, so they must follow the parameter order of
 * ButtonBehavior.copy.
 */
private val BaseStyle = DefaultStyle.copy(
    Modifier
        .height(Button.Sizes.M_Button_Primary_M_HEIGHT)
        .widthIn(Button.Sizes.M_Button_Primary_M_WIDTH_MIN, Button.Sizes.M_Button_Primary_M_WIDTH_MAX),
    Modifier
        .height(Button.Sizes.M_Button_Primary_M_HEIGHT)
        .widthIn(Button.Sizes.M_Button_Primary_M_WIDTH_MIN, Button.Sizes.M_Button_Primary_M_WIDTH_MAX),
    36.dp / 2,
    24.dp / 2,
    PaddingValues(start = 24.dp / 2, end = 24.dp / 2)
)

/**
 * Same as BaseStyle, except that both Modifiers bound the width to 70.5–230 dp instead of 40.5–280
 * dp. The Dp values and padding carry over from BaseStyle unchanged.
 */
private val IconStyle = BaseStyle.copy(
    Modifier
        .height(Button.Sizes.M_Button_Primary_M_HEIGHT)
        .widthIn(Button.Sizes.M_Button_Primary_M_ICON_WIDTH_MIN, Button.Sizes.M_Button_Primary_M_ICON_WIDTH_MAX),
    Modifier
        .height(Button.Sizes.M_Button_Primary_M_HEIGHT)
        .widthIn(Button.Sizes.M_Button_Primary_M_ICON_WIDTH_MIN, Button.Sizes.M_Button_Primary_M_ICON_WIDTH_MAX)
)

/**
 * Replaces only the first Modifier: 42 dp high with a 40.5 dp minimum width and no upper width
 * bound from this modifier. The second Modifier stays BaseStyle's bounded one.
 */
val FixedWidthStyle = BaseStyle.copy(
    Modifier
        .height(Button.Sizes.M_Button_Primary_M_HEIGHT)
        .widthIn(min = Button.Sizes.M_Button_Primary_M_WIDTH_MIN)
)

/**
 * Replaces only the first Modifier. Because fillMaxWidth comes after widthIn, the button fills the
 * parent's width but no more than 280 dp, and no less than 40.5 dp where the parent allows it.
 */
val FillWidthStyle = BaseStyle.copy(
    Modifier
        .height(Button.Sizes.M_Button_Primary_M_HEIGHT)
        .widthIn(Button.Sizes.M_Button_Primary_M_WIDTH_MIN, Button.Sizes.M_Button_Primary_M_WIDTH_MAX)
        .fillMaxWidth()
)

/**
 * The same sizes and padding as BaseStyle.
 */
val TextOnlyStyle = BaseStyle.copy()

/**
 * Button with no visible text. [id] is both the element id and the tagged click name, and
 * [description] goes to FlashingContent. Unlike TaggedButton, it builds LayerScope.Element itself
 * and applies FlashingContent's result to the Element block's receiver.
 */
@Composable
fun Button.DescriptionButton(
    id: String,
    description: String,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Disabled buttons are drawn faded
    val alphaModifier = if (isDisabled) Modifier.alpha(0.3f) else Modifier
    // Tags this button's clicks with [id] as the name and the Button click type, and hands
    // [onClick] to the tagging layer.
    ValraRenScreen.UITaggingValraRen(
        listOf(BaseAttribute.Click(id), BaseAttribute.ClickType(ClickTypes.Button)),
        onClick
    ) {
        // Flashing receives onClickValraRen from within the tagging block. Its block's receiver is
        // the value captured just below.
        Flashing(onClickValraRen) {
            // Kept under its own name because inside LayerScope.Element's block `this` is that
            // block's receiver, so the Flashing receiver could no longer be reached as `this`
            // there.
            val flashModifier = this
            // These positional arguments must keep LayerScope.Element's parameter order.
            // onClickFlashing, which is reachable inside the Flashing block, is passed last.
            LayerScope.Element(
                id,
                isSelected,
                isDisabled,
                measurementRefPoints,
                navigationOverrides,
                onFocusGained,
                onFocusLost,
                onClickFlashing,
            ) {
                // FlashingContent returns a function that is invoked at once with the Element
                // block's receiver. The Flashing receiver, the fade, the disabled flag, onClick,
                // the test tags and the description are bound before that call.
                FlashingContent(flashModifier, alphaModifier, isDisabled, onClick, testTags, description)(this)
            }
        }
    }
}

/**
 * Shared body of every button here except DescriptionButton. It derives the alignment, the fade
 * and the tagged name, then hands all values to ButtonContent inside the tagging and Flashing
 * layers. [hasCaption] is separate from [caption], so a caption slot can be requested with a null
 * caption, as CaptionButton does.
 */
@Composable
private fun TaggedButton(
    modifier: Modifier = Modifier,
    id: String,
    text: FormattedText? = null,
    subtext: FormattedText? = null,
    icon: Int? = null,
    caption: String? = null,
    hasCaption: Boolean,
    fraction: Float? = null,
    behavior: ButtonBehavior = DefaultStyle,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Content is centred when there is no icon and aligned to the start when there is one, and
    // that includes an icon-only button.
    val contentAlignment = if (icon == null) Alignment.Center else Alignment.CenterStart
    // wrapModifier carries that alignment to ButtonContent; callers cannot supply it.
    val wrapModifier = Modifier.wrapContentSize(contentAlignment)
    // Disabled buttons are drawn faded
    val alphaModifier = if (isDisabled) Modifier.alpha(0.3f) else Modifier
    // The tagged name is the visible text (with subtext), falling back to the id
    val label = text?.text?.let { it + (subtext?.text?.let { sub -> " $sub" } ?: "") } ?: id
    // Tagged name example: text "Play" with subtext "Trailer" is tagged "Play Trailer", and "Play"
    // alone is tagged "Play". An IconTextButton without text is tagged with its id. Unlike
    // DescriptionButton, the name here is the visible label whenever there is one.
    ValraRenScreen.UITaggingValraRen(
        listOf(BaseAttribute.Click(label), BaseAttribute.ClickType(ClickTypes.Button)),
        onClick
    ) {
        // Flashing receives onClickValraRen from within the tagging block, and its receiver is
        // handed to renderFlashing below.
        Flashing(onClickValraRen) {
            // Every argument is positional, and several neighbours share a type: the three focus
            // callbacks, the three Modifiers, and text and subtext. A reordering could therefore
            // still compile while wiring values to the wrong slots, so keep this list in
            // ButtonContent's parameter order.
            ButtonContent(
                id,
                isSelected,
                isDisabled,
                measurementRefPoints,
                navigationOverrides,
                onFocusGained,
                onFocusLost,
                onFocusMoved,
                text,
                icon,
                modifier,
                hasCaption,
                behavior,
                alphaModifier,
                caption,
                onClick,
                testTags,
                subtext,
                fraction,
                wrapModifier,
            ).renderFlashing(this)
        }
    }
}

/**
 * The buttons' name in the screens: `ButtonComponents.TaggedButton(...)`.
 */
typealias ButtonComponents = StyleCatalog.ButtonComponents

/**
 * The app's text button as the screens call it (StyleCatalog.TaggedButton / ButtonComponents.TaggedButton):
 * [tag] is its element id and tagged name when it has no text, [text] is shown in regular weight; with an
 * icon and no style it takes the wider icon layout, and [caption] shows below it while it is focused.
 */
@Composable
fun StyleCatalog.TaggedButton(
    modifier: Modifier = Modifier,
    tag: String,
    text: String,
    icon: Int? = null,
    caption: String? = null,
    style: ButtonBehavior? = null,
    autofocus: Boolean = false,
    disabled: Boolean = false,
    testTag: TestTags? = null,
    overrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) = TaggedButton(
    modifier = modifier,
    id = tag,
    text = FormattedText.Builder().appendRegular(text).toFormattedString(),
    icon = icon,
    caption = caption,
    hasCaption = caption != null,
    behavior = style ?: if (icon != null) IconStyle else BaseStyle,
    isSelected = autofocus,
    isDisabled = disabled,
    testTags = testTag,
    navigationOverrides = overrides,
    onFocusGained = onFocusGained,
    onFocusLost = onFocusLost,
    onFocusMoved = onFocusMoved,
    onClick = onClick
)

/** The text button in the runtime-utils demo's form: [testTag] names it (its element id), [text] is shown. */
@Composable
fun StyleCatalog.TaggedButton(
    testTag: String,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = TaggedButton(modifier = modifier, tag = testTag, text = text, onClick = onClick)

/**
 * Bold-titled button with an optional [subtext] and no caption slot. It has no test tags
 * parameter, so TaggedButton's null default applies. Without [behavior] it uses DefaultStyle, not
 * BaseStyle.
 */
@Composable
fun Button.TitleButton(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    subtext: FormattedText? = null,
    icon: Int? = null,
    fraction: Float? = null,
    behavior: ButtonBehavior? = null,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Only the title is turned bold here. [subtext] is passed through as it was formatted by the
    // caller.
    val title = FormattedText.Builder().appendBold(text).toFormattedString()
    TaggedButton(
        modifier = modifier,
        id = id,
        text = title,
        subtext = subtext,
        icon = icon,
        hasCaption = false,
        fraction = fraction,
        behavior = behavior ?: DefaultStyle,
        isSelected = isSelected,
        isDisabled = isDisabled,
        measurementRefPoints = measurementRefPoints,
        navigationOverrides = navigationOverrides,
        onFocusGained = onFocusGained,
        onFocusLost = onFocusLost,
        onFocusMoved = onFocusMoved,
        onClick = onClick
    )
}

/**
 * Same as TitleButton, except that hasCaption is always true, so the caption slot is requested
 * even when [caption] is null.
 */
@Composable
fun Button.CaptionButton(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    subtext: FormattedText? = null,
    icon: Int? = null,
    caption: String? = null,
    fraction: Float? = null,
    behavior: ButtonBehavior? = null,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    val title = FormattedText.Builder().appendBold(text).toFormattedString()
    TaggedButton(
        modifier = modifier,
        id = id,
        text = title,
        subtext = subtext,
        icon = icon,
        caption = caption,
        hasCaption = true,
        fraction = fraction,
        behavior = behavior ?: DefaultStyle,
        isSelected = isSelected,
        isDisabled = isDisabled,
        measurementRefPoints = measurementRefPoints,
        navigationOverrides = navigationOverrides,
        onFocusGained = onFocusGained,
        onFocusLost = onFocusLost,
        onFocusMoved = onFocusMoved,
        onClick = onClick
    )
}

/**
 * Regular-weight button without subtext or caption. Unlike the other variants, [behavior] is
 * non-null and defaults to DefaultStyle directly, so callers cannot ask for the icon-based style
 * choice.
 */
@Composable
fun Button.TextButton(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    icon: Int? = null,
    fraction: Float? = null,
    behavior: ButtonBehavior = DefaultStyle,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    val formatted = FormattedText.Builder().appendRegular(text).toFormattedString()
    TaggedButton(
        modifier = modifier,
        id = id,
        text = formatted,
        subtext = null,
        icon = icon,
        hasCaption = false,
        fraction = fraction,
        behavior = behavior,
        isSelected = isSelected,
        isDisabled = isDisabled,
        measurementRefPoints = measurementRefPoints,
        navigationOverrides = navigationOverrides,
        onFocusGained = onFocusGained,
        onFocusLost = onFocusLost,
        onFocusMoved = onFocusMoved,
        onClick = onClick
    )
}

/**
 * Button whose text and icon are both optional. With no [text], the FormattedText is null and the
 * tagged name falls back to [id].
 */
@Composable
fun Button.IconTextButton(
    modifier: Modifier = Modifier,
    id: String,
    text: String? = null,
    icon: Int? = null,
    fraction: Float? = null,
    behavior: ButtonBehavior? = null,
    isSelected: Boolean = false,
    isDisabled: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    testTags: TestTags? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusGained: ((FocusComponent) -> Unit)? = null,
    onFocusLost: ((FocusComponent) -> Unit)? = null,
    onFocusMoved: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    // Null text stays null rather than becoming an empty FormattedText, and that is what lets
    // TaggedButton fall back to the id for the tagged name.
    val formatted = if (text != null) FormattedText.Builder().appendRegular(text).toFormattedString() else null
    // Buttons with both an icon and text use the wider icon layout
    val style = behavior ?: if (icon != null && text != null) IconStyle else BaseStyle
    // When [behavior] is null, icon plus text gives IconStyle, with a 70.5 dp minimum width
    // instead of 40.5 dp. Icon alone, text alone or neither gives BaseStyle, so here, unlike
    // StyleCatalog.TaggedButton, an icon-only button keeps BaseStyle's widths.
    TaggedButton(
        modifier = modifier,
        id = id,
        text = formatted,
        icon = icon,
        hasCaption = false,
        fraction = fraction,
        behavior = style,
        isSelected = isSelected,
        isDisabled = isDisabled,
        measurementRefPoints = measurementRefPoints,
        testTags = testTags,
        navigationOverrides = navigationOverrides,
        onFocusGained = onFocusGained,
        onFocusLost = onFocusLost,
        onFocusMoved = onFocusMoved,
        onClick = onClick
    )
}

/**
 * Reuses the medium height token, so it stays at 42 dp and follows any change to that token.
 */
val Button.Sizes.Amazon_Login_Button_Height: Dp
    get() = Button.Sizes.M_Button_Primary_M_HEIGHT

/**
 * 404 / 2 gives 202 dp.
 */
val Button.Sizes.Amazon_Login_Button_Width: Dp
    get() = 404.dp / 2

/**
 * 104.5 dp, the upper height bound in PrimaryLStyle.
 */
val Button.Sizes.M_Button_Primary_L_HEIGHT_MAX: Dp
    get() = 209.dp / 2

/**
 * 60 dp, the lower height bound in PrimaryLStyle.
 */
val Button.Sizes.M_Button_Primary_L_HEIGHT_MIN: Dp
    get() = 120.dp / 2

/**
 * 280 dp, the same value as the medium maximum width.
 */
val Button.Sizes.M_Button_Primary_L_WIDTH_MAX: Dp
    get() = 560.dp / 2

/**
 * 52.5 dp, the lower width bound in PrimaryLStyle.
 */
val Button.Sizes.M_Button_Primary_L_WIDTH_MIN: Dp
    get() = 105.dp / 2

/**
 * 42 dp; BaseStyle, IconStyle, FixedWidthStyle and FillWidthStyle all set their height to this
 * value.
 */
val Button.Sizes.M_Button_Primary_M_HEIGHT: Dp
    get() = 84.dp / 2

/**
 * 230 dp, the upper width bound in IconStyle.
 */
val Button.Sizes.M_Button_Primary_M_ICON_WIDTH_MAX: Dp
    get() = 460.dp / 2

/**
 * 70.5 dp, the lower width bound in IconStyle.
 */
val Button.Sizes.M_Button_Primary_M_ICON_WIDTH_MIN: Dp
    get() = 141.dp / 2

/**
 * 280 dp, the upper width bound in BaseStyle and FillWidthStyle.
 */
val Button.Sizes.M_Button_Primary_M_WIDTH_MAX: Dp
    get() = 560.dp / 2

/**
 * 40.5 dp, the lower width bound in BaseStyle, FixedWidthStyle and FillWidthStyle.
 */
val Button.Sizes.M_Button_Primary_M_WIDTH_MIN: Dp
    get() = 81.dp / 2

/** The text button in the form the demo pages call it: [key] is its element id, [label] its text. */
@Composable
fun StyleCatalog.TaggedButton(modifier: Modifier = Modifier, key: String, label: String, onClick: () -> Unit = {}) =
    TaggedButton(modifier = modifier, tag = key, text = label, onClick = onClick)

/** The text button in the form the token demo calls it: [tag] is its element id, [label] its text, [action] its click. */
@Composable
fun StyleCatalog.TaggedButton(tag: String, label: String, action: () -> Unit) =
    TaggedButton(tag = tag, text = label, onClick = action)

/** The text button in the continue-watching demo's form: [id] is its element id, [text] its text, the row's [isFirst] takes the focus first. */
@Composable
fun StyleCatalog.taggedButton(id: String, text: String, isFirst: Boolean, onClick: () -> Unit) =
    TaggedButton(tag = id, text = text, autofocus = isFirst, onClick = onClick)

/** [this] style as a checked or pressed button shows it: filled with the focus colour, as while focused. */
internal fun ButtonBehavior.pressed(): ButtonBehavior = copy(backgroundColor = { LocalFocusColors.current.focusedBackground })

/** The medium button's style as Button.IconTextButton picks it for [text] and [icon]. */
internal fun primaryMStyle(text: String?, icon: Int?): ButtonBehavior = if (icon != null && text != null) IconStyle else BaseStyle

/** The large button (M_Button_Primary_L): 60 to 104.5 dp high, 52.5 to 280 dp wide; radius and padding as BaseStyle's. */
internal val PrimaryLStyle = BaseStyle.copy(
    Modifier
        .heightIn(Button.Sizes.M_Button_Primary_L_HEIGHT_MIN, Button.Sizes.M_Button_Primary_L_HEIGHT_MAX)
        .widthIn(Button.Sizes.M_Button_Primary_L_WIDTH_MIN, Button.Sizes.M_Button_Primary_L_WIDTH_MAX),
    Modifier.widthIn(Button.Sizes.M_Button_Primary_L_WIDTH_MIN, Button.Sizes.M_Button_Primary_L_WIDTH_MAX),
)

/** The text button in the dialog previews' form: [text] is its element id, [text2] is shown; disabled unless [enabled]. */
@Composable
fun StyleCatalog.TaggedButton(text: String, enabled: Boolean, text2: String, onClick: () -> Unit) =
    TaggedButton(tag = text, text = text2, disabled = !enabled, onClick = onClick)
