/*
 * Renders a focusable list of labelled checkboxes, optionally headed by a select-all box and
 * followed by scroll arrows, and reports each change through one index-based callback. A
 * navigation container's focus callbacks drive a local flag, and UP/DOWN key handlers are
 * registered for the caller and, when scrolling is enabled, for stepwise scrolling. One scroll
 * state is shared by the scrolling column, the key handlers and the arrow indicators. Checked
 * state is not held here, so the caller must pass updated CheckboxItem values back in for a change
 * to show.
 */
package app.channel.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.monitoring.context.BaseAttribute
import app.navigation.DrawableIds
import app.navigation.layer.FocusNavigator
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.MeasurementRefPointsPart as MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.OnKey as OnKeyEvent
import B5.Icon
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import de.meldalio.systemmonitoring.ItemTypes
import kotlinx.coroutines.launch
import valraren.ValraRenScreen
import valraren.ClicklessEventTrigger
import valraren.UITaggingData
import app.ui.toggle.LabeledCheckbox

@Composable
fun optionListCheckbox(
    modifier: Modifier = Modifier,
    id: String,

    options: List<CheckboxItem>,

    onOptionChanged: ((Int, Boolean, CheckboxItem) -> Unit)? = null,
    selectedIndex: Int? = null,

    allLabel: String? = null,
    allHint: String? = null,

    showScrollButtons: Boolean = false,

    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,

    onKeyDown: (FocusNavigator.() -> Unit)? = null,
    onKeyUp: (FocusNavigator.() -> Unit)? = null,
    onLongPress: (FocusNavigator.() -> Unit)? = null,
) {
    // Shared by the scrolling column, the UP/DOWN scroll handlers and the arrow indicators, so all
    // three see the same position and maxValue.
    val scrollState = rememberScrollState()
    // Written only by the container's focus enter and leave callbacks and read only for the arrow
    // icons' alpha.
    var isContainerFocused by remember { mutableStateOf(false) }

    // Remembered so the container gets the same lambda instance on every recomposition.
    val containerOnFocus: FocusNavigator.() -> Unit = remember {
        { isContainerFocused = true }
    }

    val containerOnBlur: FocusNavigator.() -> Unit = remember {
        { isContainerFocused = false }
    }



    // The row at selectedIndex, when one is supplied, takes the focus first.
    LayerScope.Container(
        id = id,
        refPoints = refPoints,
        overrides = navigationOverrides,

        onFocusEnter = containerOnFocus,
        onFocusLeave = containerOnBlur,
        onLongClick = onLongPress,
    ) {
        // UP and DOWN reach the caller's handlers and move on as usual.
        onKeyUp?.let { LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.UP_KEY)) { it(this); false } }
        onKeyDown?.let { LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.DOWN_KEY)) { it(this); false } }

        // When this is on and the caller also passed onKeyUp or onKeyDown, a second handler is
        // registered for the same key. Every handler here returns false.
        if(showScrollButtons) {
            val coroutineScope = rememberCoroutineScope()
            LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.UP_KEY)) {
                coroutineScope.launch {
                    // Moves up by one option's share of the scrollable range. For example,
                    // maxValue 400 with 4 options gives -100 px per press, animated over 150 ms.
                    scrollState.animateScrollBy(-scrollState.maxValue.toFloat() / options.size, animationSpec = tween(150))
                }
                false
            }
            LayerScope.OnKeyEvent(KeyFilter(KeyCodeConfig.DOWN_KEY)) {
                coroutineScope.launch {
                    // Same step as the UP handler, but positive, so DOWN moves the content toward
                    // its end.
                    scrollState.animateScrollBy(scrollState.maxValue.toFloat() / options.size, animationSpec = tween(150))
                }
                false
            }

        }

        Column(
            modifier = modifier
        ) {
            // The scroll modifier and the 15 dp bottom padding are added only with
            // showScrollButtons. The padding leaves room for the 15 dp arrow row drawn below this
            // column.
            Column(
                modifier = containerModifier(Modifier).then(
                    if (showScrollButtons) Modifier
                        .verticalScroll(scrollState, true)
                        .padding(bottom = 15.dp)
                    else Modifier
                )
            ) {
                //Checkbox ALL
                allLabel?.let {
                    // The select-all box needs a non-null allLabel and at least two options. With
                    // a single option it is not shown.
                    if(options.size > 1) {
                        // Disabled options are ignored. If every option is disabled, both sides
                        // are 0, so the box shows as checked.
                        val checked = options.filter { !it.isDisabled }.count { it.isChecked } == (options.filter { !it.isDisabled }.size)
                        val checkboxState = if(checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED
                        // Reports each enabled item whose isChecked differs from actionValue, and
                        // passes that item's current isChecked, not newState. For example,
                        // newState UNCHECKED makes actionValue true, so only enabled unchecked
                        // items are reported, each with false. Disabled items are never reported.
                        val checkAllCallback = { newState: CheckboxState ->
                            val actionValue = newState == CheckboxState.UNCHECKED // Wenn ich Alle Deaktivieren will muss mein action Ausgelöst werden wenn es aktiviert ist
                            options.forEachIndexed { optionIndex, checkboxItem ->
                                if(!checkboxItem.isDisabled && checkboxItem.isChecked != actionValue ) {
                                    onOptionChanged?.invoke(optionIndex, checkboxItem.isChecked, checkboxItem)
                                }
                            }
                        }

                        LabeledCheckbox(
                            tag = "checkboxAll",
                            label = allLabel,
                            hint = allHint,
                            checkboxState = checkboxState,
                            onCheckedChange = checkAllCallback,
                        )
                        Spacer(Modifier.height(5.dp))
                    }
                }

                // The tag, the tagging position and the callback index are all the item's position
                // in options.
                options.forEachIndexed { index, checkboxItem ->


                    val requestUITaggingData = remember(checkboxItem, index) {
                        {
                            // Built lazily inside the remembered lambda, so IsSelected reflects
                            // the item's isChecked at the time the lambda is invoked. A new lambda
                            // is made only when the item or index changes.
                            UITaggingData<Any?>(
                                listOf(
                                    BaseAttribute.IsSelected(checkboxItem.isChecked),
                                    BaseAttribute.ItemName(checkboxItem.text),
                                    BaseAttribute.ItemPositionX(index),
                                    BaseAttribute.ItemType(ItemTypes.CheckOptionItem),
                                )
                            )
                        }
                    }

                    ValraRenScreen.ClicklessEventTrigger(
                        requestUITaggingData
                    )

                    // Keyed on onOptionChanged, index and checkboxItem, so a changed item or
                    // callback yields a fresh lambda rather than a stale capture. The new Boolean
                    // is forwarded unchanged.
                    val onCheckCallback: (Boolean) -> Unit = remember(onOptionChanged, index, checkboxItem) {
                        { newState: Boolean ->
                            onOptionChanged?.invoke(index, newState, checkboxItem)
                        }
                    }

                    // A null selectedIndex becomes -1, which no index from forEachIndexed can
                    // equal, so no row autofocuses. Disabled items are rendered but not enabled.
                    LabeledCheckboxFromBoolean(
                        tag = "checkbox$index",
                        icon = checkboxItem.icon,
                        label = checkboxItem.text,
                        hint = checkboxItem.hint,
                        enabled = !checkboxItem.isDisabled,
                        checked = checkboxItem.isChecked,
                        autofocus = (selectedIndex ?: -1) == index,
                        onCheckedChange = onCheckCallback,
                    )
                }
            }
            //Scroll Buttons
            if(showScrollButtons) {
                // The row is 15 dp high, matching the bottom padding on the scrolling column, and
                // is centred horizontally.
                Row(
                    modifier = Modifier.align(Alignment.CenterHorizontally).height(15.dp)
                ) {
                    // The down arrow shows while content remains below, that is while value is
                    // under maxValue. It is placed before the up arrow in the row.
                    if(scrollState.value < scrollState.maxValue) {
                        // Both arrows are at full opacity only while the container has focus, and
                        // at half opacity otherwise.
                        Icon(
                            id = DrawableIds.arrowDown,
                            modifier = Modifier.size(15.dp, 15.dp)
                                .padding(horizontal = 1.dp, vertical = 2.5.dp)
                                .alpha(if (isContainerFocused) 1f else 0.5f)
                        )
                    }
                    // The up arrow shows once the list has scrolled at all. At the top, value 0,
                    // it is hidden.
                    if(scrollState.value > 0) {
                        Icon(
                            id = DrawableIds.arrowUp,
                            modifier = Modifier.size(15.dp, 15.dp)
                                .padding(horizontal = 1.dp, vertical = 2.5.dp)
                                .alpha(if (isContainerFocused) 1f else 0.5f)
                        )
                    }
                }
            }
        }
    }


}
