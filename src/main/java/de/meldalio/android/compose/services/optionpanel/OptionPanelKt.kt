/*
 * Renders option panel pages, each with a title and a sliding, fading box that holds either a
 * fixed column of entries or a scrollable choice list. Key handlers on each page close the panel,
 * route backward, or open the focused group's sub-page. Every focus change stores the focused
 * element and item in a per-page OptionPanelState. The right-key handler reads that state, and the
 * feedback area under the column displays it. Clicks either route to a new page for a non-empty
 * group or emit an OK message carrying the item through props.message.
 */
package de.meldalio.android.compose.services.optionpanel

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.settings2.defaultConfig as LocalAppConfig
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.annotation.identifier.GlobalClassIDs
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.lane.clickableTouch
import app.flashing.Flashing
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.KeyFilter
import B5.Icon as DrawableIcon
import valraren.ValraRenScreen as Pages
import app.list.ListConfiguration
import app.list.ListItem
import app.list.FocusedIndexState.rememberFocusedIndex
import app.list.ScrollableListView.ScrollableList as renderList
import androidx.compose.animation.core.FastOutSlowInEasing as PageEasing
import optionpanel.ActionItem
import optionpanel.CheckableItem
import optionpanel.CountedItemGroup
import optionpanel.ExpandableGroup
import optionpanel.ItemGroup
import optionpanel.OptionPanelItem
import optionpanel.OptionPanelListItem
import optionpanel.OptionPanelMessageAbort as OptionPanelMessageClose
import optionpanel.OptionPanelMessageOK
import optionpanel.OptionPanelProps
import optionpanel.PlainItem
import optionpanel.VisibilityItem
import optionpanel.flattenItems
import app.navigation.DrawableIds as Drawables
import compose.router.RouteScope
import compose.router.router
import tv.theme.AppTheme

/* Option panel composables. */

@Composable
private fun <T> RenderOptionItem(
    modifier: Modifier,
    item: VisibilityItem<T>,
    id: String,
    onClick: () -> Unit,
    onFocusChanged: (focus: FocusComponent) -> Unit
) {
    // An OptionPanelItem becomes a focusable row, a PlainItem becomes a divider, and any other
    // item renders nothing.
    when (item) {
        is OptionPanelItem -> Flashing(onClick) {
            LayerScope.Element(
                id = id,
                onFocusEnter = onFocusChanged,
                onClick = onClickFlashing
            ) {
                // Sizes are written as a figure halved, so the height 72.dp / 2 is 36dp. The
                // background switches to focusBackground while visibilityFlag.flag.value is true.
                // clearAndSetSemantics leaves only the title for accessibility.
                Row(
                    modifier = modifier.modifyFocus().applyFocusModifier().applyIndication()
                            .height(72.dp / 2)
                            .background(if (visibilityFlag.flag.value) AppTheme.colors.focusBackground else Color.Transparent)
                            .clickableTouch(
                                LocalAppConfig.current.enableTouchMode,
                                onClickFlashing
                            )
                            .clearAndSetSemantics { contentDescription = item.title }
                    .padding(start = 24.dp / 2, end = 24.dp / 2)
                ) {
                    // Because && binds tighter than ||, this reads (checked CheckableItem) or
                    // (OptionPanelListItem with a checked child).
                    if (item is CheckableItem && item.isChecked || item is OptionPanelListItem && item.hasCheckedChild()) {
                        DrawableIcon(
                            Drawables.checkboxIcon,
                            Modifier.size(24.dp / 2).align(Alignment.CenterVertically),
                            null,
                            null
                        )
                        // The 12dp icon plus this 12dp spacer equals the 24dp spacer in the else
                        // branch, so titles line up whether or not a checkbox shows.
                        Spacer(modifier = Modifier.width(24.dp / 2))
                    } else {
                        Spacer(modifier = Modifier.width(48.dp / 2))
                    }

                    Text(item.title, Modifier.align(Alignment.CenterVertically))

                    // A non-null amount is appended in parentheses, so an amount of 3 shows "(3)".
                    if (item.amount != null) {
                        Text(
                            "(${item.amount})",
                            Modifier.align(Alignment.CenterVertically).padding(start = 12.dp / 2)
                        )
                    }
                    Spacer(modifier = Modifier.width(24.dp / 2))

                    // A chevron marks a focused entry that opens a sub-list
                    if (visibilityFlag.flag.value && item is ItemGroup && item.items.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(24.dp / 2))
                        DrawableIcon(
                            Drawables.arrowRight,
                            Modifier.size(24.dp / 2).align(Alignment.CenterVertically),
                            null,
                            null
                        )
                    }
                }
            }
        }

        is PlainItem -> Divider(
            modifier = Modifier.padding(start = 72.dp / 2, top = 33.dp / 2, bottom = 24.dp / 2),
            color = AppTheme.colors.divider,
            thickness = 3.dp / 2
        )

        else -> { }
    }
}

@Composable
fun <T> RenderPage(
    ctx: RouteScope<OptionPanelIntent, OptionPanelIntent>,
    props: OptionPanelProps<T>,
    item: VisibilityItem<T>
) {
    // The lifecycle key joins the root id and the page item id, so a root "a" and item "b" give
    // "a::b".
    Pages.PageLifecycle(
        GlobalClassIDs.OptionPanelPage, "${props.model.root.id}::${item.id}"
    ) {
        // Holds focus and feedback data for this page only; it is seeded with the root's
        // isExpanded flag.
        val pageState = remember { OptionPanelState<T>(props.model.root.isExpanded) }
        // A backward arrival starts at the InActiveLeft offset (-24dp), and any other arrival
        // starts at the InActiveRight offset (+24dp). Either way the page slides toward 0.
        val transitionState = remember {
            MutableTransitionState(
                if (ctx.location.isBackNavigation) TransitionPageState.InActiveLeft else TransitionPageState.InActiveRight
            )
        }
        // Keyed on Unit, so it runs once after the first composition and sets the target that
        // starts the enter animation.
        DisposableEffect(Unit) {
            transitionState.targetState = TransitionPageState.Active
            onDispose { }
        }
        // The option key always closes the whole panel. Each key handler here returns true.
        LayerScope.Key(KeyFilter(KeyCodeConfig.OPTION_KEY)) {
            props.message.onNext(OptionPanelMessageClose("key"))
            true
        }
        // On an ExpandableGroup page, back or left closes the panel; on any other page it routes
        // one page backward.
        LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.BACK_KEY, KeyCodeConfig.LEFT_KEY))) {
            if (item is ExpandableGroup) {
                props.message.onNext(OptionPanelMessageClose("key"))
            } else {
                ctx.router.startIntentAsync(type = BaseIntentType.Backward)
            }
            true
        }
        // This needs a recorded focus element and a focused non-empty group, the same group test
        // HandleItemClick uses to open a sub-page.
        LayerScope.Key(KeyFilter(KeyCodeConfig.RIGHT_KEY)) {
            val element = pageState.callback
            val focusedItem = pageState.payload
            if (element != null && focusedItem is ItemGroup && focusedItem.items.isNotEmpty()) {
                HandleItemClick(ctx, props, focusedItem)
            }
            true
        }
        // Only OptionPanelItem pages draw anything: ExpandableGroup gets the fixed column and
        // CountedItemGroup gets the scrollable list.
        if (item is OptionPanelItem) {
            Column {
                Text(item.title, Modifier.padding(start = 72.dp / 2))
                Spacer(modifier = Modifier.height(90.dp / 2))
                TransitionBox(transitionState) {
                    when (item) {
                        is ExpandableGroup -> RenderContainer(ctx, props, pageState, item)
                        is CountedItemGroup -> RenderChoiceList(ctx, props, pageState, item)
                        else -> { }
                    }
                }
            }
        }
    }
}

@Composable
private fun <T> BoxScope.RenderContainer(
    ctx: RouteScope<OptionPanelIntent, OptionPanelIntent>,
    props: OptionPanelProps<T>,
    pageState: OptionPanelState<T>,
    item: ExpandableGroup<T>
) {
    // Shares the container id pattern with RenderChoiceList, based on the current route location
    // id.
    LayerScope.Container(
        id = "optionPanel__${ctx.location.id}",
        sticky = true
    ) {
        // The 340.5dp column is pinned to the top of the TransitionBox, while the feedback column
        // is pinned to the bottom.
        Column(
            modifier = Modifier.height(681.dp / 2).align(Alignment.TopStart)
        ) {
            // An item with isHidden null counts as visible; only true hides it.
            item.items.filter { it.isHidden != true }.forEach {
                RenderOptionItem(
                    modifier = Modifier,
                    item = it,
                    id = "element_${it.id}",
                    onClick = { HandleItemClick(ctx, props, it) },
                    onFocusChanged = { element -> UpdatePageState(props, pageState, it, element) }
                )
            }
        }
        // The feedback column appears only after UpdatePageState has set isFeedbackVisible for the
        // focused item.
        if (pageState.isFeedbackVisible) {
            Column(
                modifier = Modifier.height(175.dp / 2).align(Alignment.BottomStart)
            ) {
                Divider(
                    modifier = Modifier.padding(start = 72.dp / 2, top = 33.dp / 2, bottom = 24.dp / 2),
                    color = AppTheme.colors.divider,
                    thickness = 3.dp / 2
                )
                // The root label and description are optional lines shown around the feedback
                // text. The ?: "" only satisfies the String type after the null check.
                if (props.model.root.label != null) {
                    Text(
                        props.model.root.label ?: "",
                        Modifier.padding(start = 72.dp / 2, top = 6.dp / 2),
                        style = LocalTextStyle.current.merge(AppTheme.typography.caption)
                    )
                }
                Text(
                    pageState.feedbackText,
                    Modifier.padding(start = 72.dp / 2, top = 6.dp / 2),
                    style = LocalTextStyle.current.merge(AppTheme.typography.caption)
                )
                if (props.model.root.description != null) {
                    Text(
                        props.model.root.description ?: "",
                        Modifier.padding(start = 72.dp / 2, top = 6.dp / 2),
                        style = LocalTextStyle.current.merge(AppTheme.typography.caption)
                    )
                }
            }
        }
    }
}

@Composable
private fun <T> RenderChoiceList(
    ctx: RouteScope<OptionPanelIntent, OptionPanelIntent>,
    props: OptionPanelProps<T>,
    pageState: OptionPanelState<T>,
    item: CountedItemGroup<T>
) {
    // The same hidden filter as RenderContainer; indices below refer to this filtered list.
    val visibleItems = item.items.filter { it.isHidden != true }
    // The container is sticky only with fewer than 10 visible items; at 10 or more it is not.
    LayerScope.Container(
        id = "optionPanel__${ctx.location.id}",
        sticky = visibleItems.size < 10
    ) {
        // Each entry keeps its filtered index alongside the item, and the row later reads the item
        // back from data.
        val choiceItems = visibleItems.mapIndexed { index, listItem -> ListItem(index, listItem) }.toTypedArray()
        // The first visible item flagged hasAutoFocus picks the initial selection; if none is
        // flagged, indexOfFirst gives -1 and no initial index is passed.
        val activeId = visibleItems.indexOfFirst { it.hasAutoFocus == true }
        val indexState = rememberFocusedIndex(if (activeId == -1) null else activeId)

        // The visible row count is count capped at 10 with a default of 2: count null gives 2, 4
        // gives 4 and 15 gives 10. Rows are 36 units tall and clipped to the list bounds.
        renderList(
            itemList = choiceItems,
            id = "optionPanelList__${ctx.location.id}",
            itemCount = minOf(item.count ?: 2, 10),
            itemSize = 72f / 2,
            modifier = Modifier.fillMaxWidth().graphicsLayer(clip = true),
            selection = indexState.selection,
            onSelectionChanged = indexState.onSelectionChanged
        ) { modifier, viewItem, id ->
            RenderOptionItem(
                modifier = modifier,
                item = viewItem.item.data as VisibilityItem<T>,
                id = id,
                onClick = { HandleItemClick(ctx, props, viewItem.item.data as VisibilityItem<T>) },
                onFocusChanged = { UpdatePageState(props, pageState, viewItem.item.data as VisibilityItem<T>, it) }
            )
        }
    }
}

/**
 * Fades and slides page content between the inactive and active states, with both animations
 * running 300ms.
 */
@Composable
private fun TransitionBox(
    state: MutableTransitionState<TransitionPageState>,
    content: @Composable BoxScope.() -> Unit
) {
    val transition = updateTransition(state, label = "updateTransition")

    // Content is fully transparent in either inactive state and opaque once active.
    val animatedAlpha by transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300, easing = LinearOutSlowInEasing) },
        label = "animatedAlpha"
    ) { pageState ->
        when (pageState) {
            TransitionPageState.InActiveLeft, TransitionPageState.InActiveRight -> 0f
            TransitionPageState.Active -> 1f
        }
    }

    // Offsets mirror the navigation direction: -24dp from the left, +24dp from the right, 0 when
    // active.
    val animatedPosition by transition.animateDp(
        transitionSpec = { tween(durationMillis = 300, easing = PageEasing) },
        label = "animatedPosition"
    ) { pageState ->
        when (pageState) {
            TransitionPageState.InActiveLeft -> (-48).dp / 2
            TransitionPageState.InActiveRight -> 48.dp / 2
            TransitionPageState.Active -> 0.dp / 2
        }
    }

    // Alpha and offset are read inside the graphicsLayer and offset lambdas, so animation frames
    // update layer and placement without recomposing content.
    Box(
        modifier = Modifier
            .width(591.dp / 2)
            .height(801.dp / 2)
            .graphicsLayer {
                alpha = animatedAlpha
            }
            .offset { IntOffset(animatedPosition.roundToPx(), 0) }
    ) {
        content()
    }
}

/**
 * Routes a click: a group with children opens a new page, and some leaf types emit a message.
 */
private fun <T> HandleItemClick(
    ctx: RouteScope<OptionPanelIntent, OptionPanelIntent>,
    props: OptionPanelProps<T>,
    item: VisibilityItem<T>
) {
    // A non-empty group opens its own option panel page
    if (item is ItemGroup && item.items.isNotEmpty()) {
        // The new intent carries the group's id in a one-element list. The early return keeps a
        // group with children from also emitting an OK message.
        ctx.router.startIntentAsync(OptionPanelIntent(listOf(item.id)))
        return
    }
    // ActionItem and CheckableItem both send an OK message with their id and the item itself.
    // Empty groups and other types do nothing.
    if (item is ActionItem) {
        props.message.onNext(OptionPanelMessageOK(item.id, item))
    } else if (item is CheckableItem) {
        props.message.onNext(OptionPanelMessageOK(item.id, item))
    }
}

/**
 * Runs on every focus change of a row, recording what the right-key handler and the feedback area
 * need.
 */
private fun <T> UpdatePageState(
    props: OptionPanelProps<T>,
    pageState: OptionPanelState<T>,
    item: VisibilityItem<T>,
    element: FocusComponent
) {
    // The right-key handler in RenderPage reads these two fields; callback stays null until some
    // row gains focus.
    pageState.callback = element
    pageState.payload = item
    // Feedback applies only to an expanded root. It is reset to hidden on each focus change, so an
    // item without selection data hides the previous item's feedback.
    if (props.model.root.isExpanded) {
        pageState.isFeedbackVisible = false
        if (item is CountedItemGroup) {
            // Collects checked CheckableItems from the flattened group and uses selectionText,
            // else title. A checked "A" with no selectionText and a checked "B" with selectionText
            // "b2" give "A, b2".
            val checkedTitles = item.flattenItems()
                .filterIsInstance<CheckableItem<*>>()
                .filter { it.isChecked }
                .map { it.selectionText ?: it.title }
            // If nothing is checked, the feedback stays hidden.
            if (checkedTitles.isNotEmpty()) {
                pageState.isFeedbackVisible = true
                pageState.feedbackText = checkedTitles.joinToString(", ")
            }
        } else if (item is OptionPanelItem) {
            // Any other OptionPanelItem shows feedback only when it has a selectionText.
            if (item.selectionText != null) {
                pageState.isFeedbackVisible = true
                pageState.feedbackText = item.selectionText ?: ""
            }
        }
    }
}
