/*
 * Shows a selection field with the chosen option's icon and text, plus an optional title and hint.
 * Clicking it opens a single-choice wheel dialog through a dialog service and reports the picked
 * index and option to onSelect. GeneralSelection picks the path: with fewer than two options it
 * draws a static SelectionOption, and otherwise it uses GeneralSelectionDialog. Inside
 * GeneralSelectionDialog a launched coroutine waits for the dialog's first cancel, close or
 * picked-item message. The overloads at the end of the file map other parameter shapes onto these
 * two functions, and the Dp values below are stated at twice their size and halved.
 */
package app.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.dialog.CancelMessage
import app.dialog.DialogMessageKind
import app.dialog.createDialogService
import app.flashing.Flashing
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.MeasurementRefPointsPart as MeasurementRefPoints
import de.meldalio.android.compose.navigation.MeasurementRefPoints as NavRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import B5.Icon
import app.list.ListSelection
import app.list.ListViewItem
import app.overlay.DialogMessageSelectedItemOK
import app.overlay.Screen
import app.overlay.SingleChoiceWheelModel
import app.overlay.renderDualOptionOverlay
import testing.applyTestTag
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.testing.TestTags
import kotlinx.coroutines.launch
import app.rx.extensions.awaitFirst
import kotlin.math.min
import app.badge.SelectionButtonContent.elementContent as SelectionListItem

/**
 * Held as one top-level lambda, so every itemRenderer call in any dialog gets the same function
 * instance; it passes its seven arguments to SelectionListItem unchanged and in the same order.
 */
private val cachedSelectionContent: @Composable (
    Modifier,
    ListViewItem<GeneralSelectionButtonOption>,
    String,
    () -> Unit,
    Boolean,
    MutableState<Int?>,
    Boolean,
) -> Unit = { selectionModifier, body, itemId, onClickItem, showIcons, activeIcon, hasDescription ->
    SelectionListItem(selectionModifier, body, itemId, onClickItem, showIcons, activeIcon, hasDescription)
}

/**
 * Accepts no expanded flag, so fields built here always reach GeneralSelectionDialog with expanded
 * false, and the focused wheel row then never draws an icon.
 */
@Composable
fun GeneralSelection(
    modifier: Modifier = Modifier,
    id: String,
    options: List<GeneralSelectionButtonOption>,
    selection: State<Int>,
    title: String? = null,
    selected: Boolean = false,
    hint: String? = null,
    layer: DialogLayer = DialogLayer.Layer4,
    enabled: Boolean = false,
    visible: Boolean = false,
    measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onLeft: (ScopedFocusComponent.() -> Unit)? = null,
    onRight: (ScopedFocusComponent.() -> Unit)? = null,
    onUp: (ScopedFocusComponent.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    tags: TestTags? = null,
    onSelect: ((Int, GeneralSelectionButtonOption) -> Unit)? = null,
) {
    // An out-of-range index falls back to the first option: with three options and selection 5,
    // option 0 is shown. An empty list yields null, and nothing is drawn at all.
    val o = options.getOrNull(selection.value) ?: options.firstOrNull()
    if (o != null) {
        // A single option cannot be changed, so it is shown without a dialog
        if (options.size < 2) {
            // Arguments are positional, so title lands in SelectionOption's hint slot and is drawn
            // as its top label. The selected, hint, enabled, visible and onClick values are not
            // passed on, so this form is not clickable or focusable.
            SelectionOption(
                modifier,
                o.icon,
                o.text,
                title,
                tags = tags,
            )
        } else {
            // Every argument is forwarded except expanded, which keeps its default of false.
            GeneralSelectionDialog(
                modifier,
                id,
                options,
                selection,
                title,
                selected,
                hint,
                layer,
                enabled,
                visible,
                measurement = measurement,
                navigation = navigation,
                onLeft = onLeft,
                onRight = onRight,
                onUp = onUp,
                onClick = onClick,
                tags = tags,
                onSelect = onSelect,
            )
        }
    }
}

/**
 * Draws the field as a focusable, clickable element and opens the wheel dialog on click unless the
 * caller supplies onClick. The field shows the option at selection, or the first option when that
 * index is out of range; with no options nothing is drawn.
 */
@Composable
fun GeneralSelectionDialog(
    modifier: Modifier = Modifier,
    id: String,
    options: List<GeneralSelectionButtonOption>,
    selection: State<Int>,
    title: String? = null,
    selected: Boolean = false,
    hint: String? = null,
    layer: DialogLayer = DialogLayer.Layer4,
    enabled: Boolean = false,
    visible: Boolean = false,
    expanded: Boolean = false,
    measurement: MeasurementRefPoints? = null,
    navigation: NavigationOverrides? = null,
    onLeft: (ScopedFocusComponent.() -> Unit)? = null,
    onRight: (ScopedFocusComponent.() -> Unit)? = null,
    onUp: (ScopedFocusComponent.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    tags: TestTags? = null,
    onSelect: ((Int, GeneralSelectionButtonOption) -> Unit)? = null,
) {
    // Read during composition, because the click handler runs later in a coroutine and needs the
    // registry to create the dialog service.
    val registry = LocalRootComponent.current
    val scope = rememberCoroutineScope()
    // Starts from the first option's icon and is remembered without keys, so new options passed in
    // later do not reset it. The same MutableState is handed to each item renderer and read by the
    // focus renderer.
    val activeIcon = remember { mutableStateOf(options.firstOrNull()?.icon) }
    // True as soon as any option carries a hint; it sizes the focused wheel row to rowWidth
    // instead of the default and is passed to each item as its description flag. Like activeIcon,
    // it is computed once per composition slot.
    val iconSelected = remember { mutableStateOf(options.any { it.hint != null }) }

    // A caller-supplied onClick replaces the whole dialog path, so in that case onSelect is never
    // called from this function.
    val onClickInternal: () -> Unit = onClick ?: {
        // The scope belongs to this composition, so if the field leaves composition while the
        // dialog is open, the wait below is cancelled and no selection is reported.
        scope.launch {
            val service =
                registry.createDialogService(layer = layer)
            // The wheel shows min(7, size) rows: 3 options give 3 rows and 12 options give 7.
            // Items are menuWidth (54 dp) high, and the list is sheetWidth (516 dp) wide.
            val message = service.show(
                { Screen.renderDualOptionOverlay(it) },
                SingleChoiceWheelModel(
                    itemList = options,
                    selectedItem = selection.value,
                    visibleItems = min(7, options.size), // at most 7 rows are shown
                    itemHeight = menuWidth,
                    focusedItemSize = if (iconSelected.value) rowWidth else null,
                    listWidth = sheetWidth,
                    focusRenderer = { leadingModifier ->
                        Row(
                            modifier = leadingModifier
                                .size(sheetWidth, if (iconSelected.value) rowWidth else menuWidth)
                                .background(AppTheme.colors.background, RectangleShape),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only when expanded is set does the focused row show the current
                            // activeIcon, as an 18 dp spacer followed by an 18 dp icon. Otherwise
                            // the row is just a background strip of the focused size.
                            if (expanded) {
                                val icon = activeIcon.value
                                if (icon != null) {
                                    Spacer(Modifier.width(36.dp / 2))
                                    Icon(icon, Modifier.size(36.dp / 2))
                                }
                            }
                        }
                    },
                    itemRenderer = { itemModifier, item, itemId, onItemClick ->
                        if (item != null) cachedSelectionContent(
                            itemModifier,
                            item,
                            itemId ?: id,
                            onItemClick,
                            expanded,
                            activeIcon,
                            iconSelected.value,
                        )
                    },
                ),
            ).filter {
                // Every other dialog message is dropped, and awaitFirst suspends until the first
                // cancel, close or picked-item message arrives.
                it is CancelMessage || it is DialogMessageKind.Closed || it is DialogMessageSelectedItemOK<*>
            }.awaitFirst()
            // Only a picked item reaches onSelect; cancel and close end the coroutine without a
            // callback. The position indexes the same options list given to the wheel, so the
            // index and the option passed on match.
            if (message is DialogMessageSelectedItemOK<*>) {
                onSelect?.invoke(message.position, options[message.position])
            }
        }
    }

    // Same fallback as in GeneralSelection: an invalid index shows the first option, and an empty
    // list shows nothing.
    val o = options.getOrNull(selection.value) ?: options.firstOrNull()
    if (o != null) {
        // The Flashing receiver is kept as flashing so that the Box modifier below can apply its
        // indication from inside the nested lambdas.
        Flashing(onClickInternal) {
            val flashing = this
            // enabled drives autofocus and visible disables the element, so a field with visible
            // set cannot be reached as an enabled target.
            LayerScope.Element(
                id = id,
                autofocus = enabled,
                disabled = visible,
                refPoints = measurement?.let { NavRefPoints.zeroPoints.withOverrides(it) },
                overrides = navigation,
                onClick = onClickInternal,
            ) {
                // Dimming wins: when visible is true the field gets alpha 0.3 whatever the flag
                // says. Otherwise the focus background is added only while visibilityFlag.flag is
                // true.
                val decoration = if (visible) {
                    Modifier.alpha(0.3f)
                } else if (visibilityFlag.flag.value) {
                    Modifier.background(AppTheme.colors.focusBackground, AppTheme.shapes.small)
                } else {
                    Modifier
                }
                // ConstraintLayout lets the hint sit under the field box and take the box's width.
                ConstraintLayout {
                    val (field, hintRef) = createRefs()
                    // The box is at least slotWidth (48 dp) high and grows with content. Its
                    // selected background is used only when visible is false, and clicks are
                    // turned off under the same condition that dims the field.
                    Box(
                        modifier = modifier
                            .constrainAs(field) {}
                            .heightIn(min = slotWidth)
                            .background(
                                if (!visible && selected) AppTheme.colors.containerSelected else AppTheme.colors.surface,
                                AppTheme.shapes.small,
                            )
                            .then(decoration)
                            .semantics { applyTestTag(tags) }
                            .modifyFocus()
                            .applyFocusModifier()
                            .then(with(flashing) { Modifier.applyIndication() })
                            .clickable(enabled = !visible, onClick = onClickInternal)
                            .padding(horizontal = 24.dp / 2),
                    ) {
                        // The title is the small top label; it uses the main text colour only when
                        // the field is selected and not dimmed, and the secondary colour in every
                        // other case.
                        if (title != null) {
                            Text(
                                title,
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(top = 11.dp / 2),
                                color = if (!visible && selected) {
                                    AppTheme.colors.text
                                } else {
                                    AppTheme.colors.secondaryText
                                },
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LocalTextStyle.current.merge(AppTheme.typography.label),
                            )
                        }
                        // Without a title the option row is centred vertically; with one it sits
                        // at the bottom with 7 dp of padding, leaving the top for the label.
                        Row(
                            modifier = Modifier
                                .align(if (title == null) Alignment.CenterStart else Alignment.BottomStart)
                                .padding(bottom = (if (title == null) 0 else 14).dp / 2),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon is 18 dp, followed by a 9 dp gap before the text.
                            val icon = o.icon
                            if (icon != null) {
                                Icon(icon, Modifier.size(36.dp / 2))
                                Spacer(Modifier.width(18.dp / 2))
                            }
                            Text(
                                o.text,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LocalTextStyle.current.merge(AppTheme.typography.body),
                            )
                        }
                    }
                    // The hint appears only for a selected, undimmed field. It is linked 3 dp
                    // below the box, spans the box's width and wraps to at most two lines.
                    if (!visible && selected && hint != null) {
                        Text(
                            hint,
                            modifier = Modifier
                                .constrainAs(hintRef) {
                                    start.linkTo(field.start)
                                    end.linkTo(field.end)
                                    top.linkTo(field.bottom, 6.dp / 2)
                                    width = Dimension.fillToConstraints
                                }
                                .padding(horizontal = 24.dp / 2),
                            color = AppTheme.colors.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = LocalTextStyle.current.merge(AppTheme.typography.caption),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Static counterpart of the dialog field with the same label, icon and text layout, but with no
 * click, focus or dialog handling.
 */
@Composable
fun SelectionOption(
    modifier: Modifier = Modifier,
    icon: Int? = null,
    text: String,
    hint: String? = null,
    selected: Boolean = false,
    tags: TestTags? = null,
) {
    // Unlike the dialog field, whose height is only a minimum, this box is fixed at slotWidth (48
    // dp), and an unselected box has a transparent background.
    Box(
        modifier = modifier
            .height(slotWidth)
            .background(if (selected) AppTheme.colors.containerSelected else Color.Transparent, AppTheme.shapes.small)
            .padding(horizontal = 24.dp / 2),
    ) {
        // Here hint plays the role that title plays in the dialog field. It is shown at the top in
        // caption colour, or in the main text colour when selected.
        if (hint != null) {
            Text(
                hint,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 11.dp / 2),
                color = if (selected) AppTheme.colors.text else AppTheme.colors.caption,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTextStyle.current.merge(AppTheme.typography.label),
            )
        }
        // Same alignment rule as the dialog field: centred with no hint, bottom-aligned with 7 dp
        // padding when a hint is present.
        Row(
            modifier = Modifier
                .align(if (hint == null) Alignment.CenterStart else Alignment.BottomStart)
                .padding(bottom = (if (hint == null) 0 else 14).dp / 2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, Modifier.size(36.dp / 2))
                Spacer(Modifier.width(18.dp / 2))
            }
            Text(
                text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalTextStyle.current.merge(AppTheme.typography.body),
                testTag = tags,
            )
        }
    }
}

/**
 * Each value is written at twice its size and halved, so these give 48, 54, 99, 516, 236.5 and 485
 * dp. As getters they are recomputed on every read.
 */
val slotWidth: Dp get() = 96.dp / 2
val menuWidth: Dp get() = 108.dp / 2
val rowWidth: Dp get() = 198.dp / 2
val sheetWidth: Dp get() = 1032.dp / 2
val trackHeight: Dp get() = 473.dp / 2
val panelHeight: Dp get() = 970.dp / 2

/**
 * The selection field in the form the input demos call it: [itemsList] with the index of
 * [selectedIndex]; [selectedFirst] highlights the field (its [hint] shows), [disabled] dims it and
 * [onClick] gets the index and option chosen in the dialog. [errorText] has no slot in the field.
 */
@Composable
fun GeneralSelectionDialog(
    selectedIndex: State<Int>,
    itemsList: List<GeneralSelectionButtonOption>,
    modifier: Modifier = Modifier,
    title: String? = null,
    hint: String? = null,
    selectedFirst: Boolean = false,
    errorText: String? = null,
    disabled: Boolean = false,
    onClick: (Int, GeneralSelectionButtonOption) -> Unit,
) = GeneralSelectionDialog(
    modifier, "GeneralSelection_" + androidx.compose.runtime.currentCompositeKeyHash, itemsList, selectedIndex, title,
    selected = selectedFirst, hint = hint, visible = disabled, onSelect = onClick,
)

/**
 * The selection field in the form the continuous-text demo calls it: [tag] is its id, [data] its options and
 * [titleData] its title; a choice sets [selectedIndex]. Without [showIcon] the options show no icon.
 */
@Composable
fun GeneralSelectionDialog(
    modifier: Modifier = Modifier,
    tag: String,
    data: List<GeneralSelectionButtonOption>,
    selectedIndex: MutableState<Int>,
    titleData: String? = null,
    showIcon: Boolean = false,
) = GeneralSelectionDialog(
    modifier, tag, if (showIcon) data else data.map { it.copy(icon = null) }, selectedIndex, titleData,
    onSelect = { index, _ -> selectedIndex.value = index },
)

/**
 * The selection field in the form the settings pages call it: [id], its [options] (without icons
 * unless [showIcons]), the chosen one at [selectedIdx], the title [header]; [onChange] gets the choice.
 */
@Composable
fun GeneralSelectionDialog(
    modifier: Modifier = Modifier,
    id: String,
    options: List<GeneralSelectionButtonOption>,
    selectedIdx: State<Int>,
    header: String?,
    showIcons: Boolean,
    onChange: (Int, GeneralSelectionButtonOption) -> Unit,
) = GeneralSelectionDialog(
    modifier, id, if (showIcons) options else options.map { it.copy(icon = null) }, selectedIdx, header,
    onSelect = onChange,
)

/**
 * The selection field in the hidden menu's form: [tag] is its id, [txItems] its options, [label] its
 * title, [flow] the chosen index; [onClick] gets the index and option chosen in the dialog.
 */
@Composable
fun GeneralSelection(
    tag: String,
    txItems: List<GeneralSelectionButtonOption>,
    label: String,
    flow: State<Int>,
    onClick: (Int, GeneralSelectionButtonOption) -> Unit,
) = GeneralSelection(id = tag, options = txItems, selection = flow, title = label, onSelect = onClick)

/**
 * The selection field in the typography demo's form: [tag] is its id, [selected] the chosen index, [label] its
 * title; the dialog lists the options vertically and scrolls them itself, so [vertical] and [scrollable] have no slot.
 */
@Composable
fun GeneralSelection(
    modifier: Modifier = Modifier,
    tag: String,
    options: List<GeneralSelectionButtonOption>,
    selected: State<Int>,
    label: String,
    vertical: Boolean,
    scrollable: Boolean,
    onSelect: (Int, GeneralSelectionButtonOption) -> Unit,
) = GeneralSelection(modifier = modifier, id = tag, options = options, selection = selected, title = label, onSelect = onSelect)

/** An option shown as [tag], as the typography demo builds its options. */
fun GeneralSelectionButtonOption(tag: String) = GeneralSelectionButtonOption(text = tag)
