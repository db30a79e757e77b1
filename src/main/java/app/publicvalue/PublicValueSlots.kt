/*
 * Shows a dialog where the user picks one channel choice for each of four slots, and reports the
 * outcome through props.message. The grid at the model's choicesUrl is loaded, and its lanes are
 * matched by title against four localized strings. Each matched lane is then loaded and its
 * channel items become ChannelChoiceData, with all four combined into one Tuple4. Nothing is drawn
 * until both that tuple and the stored settings have emitted. An all-null tuple reports a
 * configuration error and sends AbortMessage; otherwise confirm sends PublicValueDialogMessageOk
 * with one PublicValueSelection per slot, in slot order.
 */
package app.publicvalue

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import bbcode.FormattedText
import bbcode.appendBBCode
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.button.FillWidthStyle as DialogButtonStyle
import app.dialog.CancelMessage
import app.dialog.AbortMessage
import app.codeid.CodeID
import app.navigation.layer.LayerScope
import app.recordings.CacheRepository
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.errorhandling.ConfigurationException
import de.meldalio.systemmonitoring.reportError
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ChannelGridItem
import de.meldalio.tv.vod.model.tvhs.StructuredGridResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import app.dialog.DialogProps
import app.navigation.layer.NavigationOverrides
import infopage.InfoPage as InfoComponent
import de.meldalio.annotation.identifier.GlobalClassIDs
import io.reactivex.rxjava3.core.Observable
import valraren.ValraRenScreen as Pages
import app.badge.GeneralSelection
import app.badge.GeneralSelectionButtonOption as SelectionOption
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme
import app.tuple.Tuple2
import app.tuple.Tuple4

/** A lane of choices: its URL and its channels. */
private typealias Lane = Tuple2<String?, List<ChannelChoiceData>?>

/** Dialog in which the user picks one choice for each public value slot. */
interface PublicValueSlots {

    // The interface declares no members of its own; the companion holds the shared styling values
    // and the composable entry point.
    companion object {
        /** Span styles applied to the formatted info text. */
        private val formattedStyles: Array<Pair<FormattedStringStyles, SpanStyle>> = arrayOf(
            FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
            FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic),
            FormattedStringStyles.StrikeThrough to SpanStyle(textDecoration = TextDecoration.LineThrough),
            FormattedStringStyles.Underline to SpanStyle(textDecoration = TextDecoration.Underline)
        )

        /** The gap between the choices' rows and between the buttons. */
        private val columnArrangement = Arrangement.spacedBy(24.dp / 2)

        /**
         * Reads choicesUrl and focusItem from the model and answers only by pushing messages into
         * props.message: either an OK with the selections, CancelMessage from the abort button, or
         * AbortMessage when no lane data could be loaded.
         */
        @Composable
        internal fun renderDialogContent(props: DialogProps<PublicValueChoiceModel>) {
            // Everything inside runs within the page lifecycle tagged with the model's class id,
            // which also supplies the monitoring parameters used below.
            Pages.PageLifecycle(GlobalClassIDs.PublicValueChoiceModel) {
                // These parameters are passed to every load and settings observation, so all
                // requests share the page's lifecycle.
                val lifecycle = monitoringParams
                val context = LocalContext.current
                // remember keeps one settings Observable for the page, so recomposition does not
                // start a new subscription.
                val settings = remember { CacheRepository.observePublicValueSettings(lifecycle) }
                // The state stays null until the settings emit, and the dialog body waits for
                // that.
                val settingsState = settings.subscribeAsState(null)
                // The whole lane pipeline is remembered, so the grid and lanes are requested once
                // per page rather than on each recomposition.
                val slots = remember {
                    // switchMap drops the lane loads of an earlier grid emission when a new grid
                    // arrives. onErrorReturnItem turns any error, from the grid or from any lane,
                    // into the all-null tuple that leads to the abort branch.
                    ApplicationClientVod.loadUrl(props.model.choicesUrl, lifecycle)
                        .map { it.data }
                        .switchMap { gridResponse ->
                            if (gridResponse is StructuredGridResponse) {
                                // Lane ids of the grid, keyed by lane title
                                val laneIds = (gridResponse.content?.lanes ?: emptyList())
                                    .associate { it.title to it.laneContentLink?.href }
                                // Matching needs the grid's lane titles to equal these resource
                                // strings exactly. With associate, a repeated title keeps its last
                                // href. A title with no match, or with no link, gives Lane(null,
                                // null).
                                val laneTitles = listOf(
                                    context.getString(R.string.public_value_lane_1),
                                    context.getString(R.string.public_value_lane_2),
                                    context.getString(R.string.public_value_lane_3),
                                    context.getString(R.string.public_value_lane_4)
                                )
                                // A lane whose response is not an UnstructuredGridLaneResponse, or
                                // has no content, gets a null list. Non-channel items are passed
                                // to fromChannel as null, and every entry for which fromChannel
                                // returns null is dropped by mapNotNull.
                                val first = laneIds[laneTitles[0]]?.let { laneId ->
                                    ApplicationClientVod.loadUrl(laneId, lifecycle).map {
                                        // The lane keeps its own URL next to its choices, because
                                        // the confirm result reports that URL for each slot.
                                        Lane(
                                            laneId,
                                            (it.data as? UnstructuredGridLaneResponse)?.content?.items?.mapNotNull { item ->
                                                ChannelChoiceData.fromChannel(item as? ChannelGridItem)
                                            }
                                        )
                                    }
                                } ?: Observable.just(Lane(null, null))
                                // Same loading as the first slot, for the second lane title.
                                val second = laneIds[laneTitles[1]]?.let { laneId ->
                                    ApplicationClientVod.loadUrl(laneId, lifecycle).map {
                                        Lane(
                                            laneId,
                                            (it.data as? UnstructuredGridLaneResponse)?.content?.items?.mapNotNull { item ->
                                                ChannelChoiceData.fromChannel(item as? ChannelGridItem)
                                            }
                                        )
                                    }
                                } ?: Observable.just(Lane(null, null))
                                // Same loading as the first slot, for the third lane title.
                                val third = laneIds[laneTitles[2]]?.let { laneId ->
                                    ApplicationClientVod.loadUrl(laneId, lifecycle).map {
                                        Lane(
                                            laneId,
                                            (it.data as? UnstructuredGridLaneResponse)?.content?.items?.mapNotNull { item ->
                                                ChannelChoiceData.fromChannel(item as? ChannelGridItem)
                                            }
                                        )
                                    }
                                } ?: Observable.just(Lane(null, null))
                                // Same loading as the first slot, for the fourth lane title.
                                val fourth = laneIds[laneTitles[3]]?.let { laneId ->
                                    ApplicationClientVod.loadUrl(laneId, lifecycle).map {
                                        Lane(
                                            laneId,
                                            (it.data as? UnstructuredGridLaneResponse)?.content?.items?.mapNotNull { item ->
                                                ChannelChoiceData.fromChannel(item as? ChannelGridItem)
                                            }
                                        )
                                    }
                                } ?: Observable.just(Lane(null, null))
                                // combineLatest emits only after each of the four sources has
                                // emitted at least once, and again whenever any of them emits. A
                                // lane load that never emits therefore keeps the dialog blank.
                                Observable.combineLatest(first, second, third, fourth) { a, b, c, d -> Tuple4<Lane?, Lane?, Lane?, Lane?>(a, b, c, d) }
                            } else {
                                // A grid that is not a StructuredGridResponse yields the all-null
                                // tuple, the same outcome as an error.
                                Observable.just(Tuple4<Lane?, Lane?, Lane?, Lane?>(null, null, null, null))
                            }
                        }
                        .onErrorReturnItem(Tuple4<Lane?, Lane?, Lane?, Lane?>(null, null, null, null))
                }
                // This stays null until the pipeline's first emission, so the dialog draws nothing
                // while data is loading.
                val slotsState = slots.subscribeAsState(null)
                // Both the lane tuple and the settings must be present; until then the composable
                // renders nothing and sends no message.
                if (slotsState.value != null && settingsState.value != null) {
                    // The state is copied into a local so the null check below can smart-cast it.
                    val value = slotsState.value
                    // A missing lane is the non-null Lane(null, null), so this test fails only for
                    // the all-null tuple from a non-structured grid or an error. For example, a
                    // structured grid with no matching titles still opens the dialog, just without
                    // any selection rows.
                    if (value != null && (value.value1 != null || value.value2 != null || value.value3 != null || value.value4 != null)) {
                        LayerScope.Container("PublicValueDialog") {
                            val textStyle = LocalTextStyle.current
                            // The Box fills the screen so the info component can sit at the
                            // top-end while the main layout is centered.
                            Box(Modifier.fillMaxSize()) {
                                val infoTitle = stringResource(R.string.public_value_info_title)
                                // A blank info title resource means the info component is not
                                // shown at all.
                                if (infoTitle.isNotBlank()) {
                                    // The description is written as BBCode in the string resource.
                                    // It is converted into an annotated string, using
                                    // formattedStyles to map each formatted style to its span
                                    // style.
                                    InfoComponent(
                                        Modifier
                                            .padding(top = AppTheme.dimens.verticalSpacing, end = AppTheme.dimens.horizontalSpacing)
                                            .align(Alignment.TopEnd),
                                        "infoComponent",
                                        stringResource(R.string.public_value_info_label),
                                        DialogLayer.Layer4,
                                        InfoPageContentType.SettingsInfoPage,
                                        title = stringResource(R.string.public_value_info_title),
                                        description = FormattedText.Builder()
                                            .apply { appendBBCode(stringResource(R.string.public_value_info_text)) }
                                            .toFormattedString()
                                            .annotatedStringOf(*formattedStyles),
                                    )
                                }
                                // The layout is 1425.dp / 2 = 712.5 dp wide and centered, with
                                // title and choices on the left and the buttons on the right.
                                ConstraintLayout(Modifier.width(1425.dp / 2).align(Alignment.Center)) {
                                    val (titleRef, choicesRef, buttonsRef) = createRefs()
                                    // remember takes the lanes from the first non-null tuple only,
                                    // so later pipeline emissions do not change this list, the
                                    // options, or the confirm result.
                                    val lanes = remember {
                                        listOf(
                                            slotsState.value?.value1,
                                            slotsState.value?.value2,
                                            slotsState.value?.value3,
                                            slotsState.value?.value4
                                        )
                                    }
                                    // Selected choice index per slot
                                    val selectedIndices = remember {
                                        // Every slot starts at index 0, the first choice, unless a
                                        // stored setting overrides it below.
                                        listOf(mutableStateOf(0), mutableStateOf(0), mutableStateOf(0), mutableStateOf(0))
                                    }
                                    Text(
                                        modifier = Modifier
                                            .constrainAs(titleRef) {
                                                // The title runs from the parent's start to the
                                                // buttons' start, and fillToConstraints makes it use
                                                // exactly that width, ellipsized after two lines.
                                                top.linkTo(parent.top)
                                                start.linkTo(parent.start)
                                                end.linkTo(buttonsRef.start)
                                                width = Dimension.fillToConstraints
                                            }
                                            .padding(bottom = 36.dp / 2),
                                        text = stringResource(R.string.public_value_title),
                                        color = AppTheme.colors.text,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                        style = textStyle.merge(AppTheme.typography.headline),
                                    )
                                    Column(
                                        Modifier.constrainAs(choicesRef) {
                                            // The choices sit under the title and share its
                                            // horizontal bounds, so they also stop at the button
                                            // column.
                                            top.linkTo(titleRef.bottom)
                                            start.linkTo(parent.start)
                                            end.linkTo(buttonsRef.start)
                                            width = Dimension.fillToConstraints
                                        },
                                        verticalArrangement = columnArrangement,
                                    ) {
                                        // The description line is placed above the slot
                                        // selections.
                                        Text(stringResource(R.string.public_value_description))
                                        // The sticky container wraps all four slot rows.
                                        LayerScope.Container("choices", sticky = true) {
                                            // The lane list always has four entries, so the
                                            // remember calls in this loop stay in the same order
                                            // on every recomposition.
                                            lanes.forEachIndexed { index, lane ->
                                                val options = remember { lane?.value2?.map { SelectionOption(it.name) } }
                                                // The slot title serves as the settings lookup key,
                                                // is compared with the model's focusItem, and is
                                                // reported as the selection's title on confirm. For
                                                // a stored id that matches the third choice, the
                                                // index becomes 2. An unmatched id gives -1 from
                                                // indexOfFirst, which is coerced to 0. With no
                                                // stored value the index is left unchanged.
                                                val key = remember { getTitle(index, context) }
                                                // Preselect the choice stored in the settings for this slot
                                                settingsState.value?.lookup(key)?.let { stored ->
                                                    selectedIndices[index].value =
                                                        lane?.value2?.indexOfFirst { it.id == stored }?.coerceAtLeast(0) ?: 0
                                                }
                                                // A slot with a null or empty choice list shows no
                                                // row, but it still contributes an entry to the
                                                // confirm result.
                                                if (!options.isNullOrEmpty()) {
                                                    // Each row is 1137.dp / 2 = 568.5 dp wide and tagged
                                                    // selection_<index>. It is selected initially when
                                                    // its slot title equals focusItem. Moving right goes
                                                    // to the element tagged "confirm", which is the
                                                    // confirm button.
                                                    GeneralSelection(
                                                        Modifier.width(1137.dp / 2),
                                                        "selection_$index",
                                                        options,
                                                        selectedIndices[index],
                                                        stringResource(
                                                            when (index) {
                                                                // Labels are chosen by slot position, and every
                                                                // index above 2 falls to the fourth label.
                                                                0 -> R.string.public_value_slot_1
                                                                1 -> R.string.public_value_slot_2
                                                                2 -> R.string.public_value_slot_3
                                                                else -> R.string.public_value_slot_4
                                                            }
                                                        ),
                                                        selected = key == props.model.focusItem,
                                                        navigation = NavigationOverrides(right = { "confirm" }),
                                                        onSelect = { selected, _ ->
                                                            selectedIndices[index].value = selected
                                                        },
                                                    )
                                                }
                                            }
                                        }
                                        // The hint sits below the slot rows with 12.dp / 2 = 6 dp
                                        // of extra top space, in caption style.
                                        Text(
                                            modifier = Modifier.padding(top = 12.dp / 2),
                                            text = stringResource(R.string.public_value_hint),
                                            style = textStyle.merge(AppTheme.typography.caption),
                                        )
                                    }
                                    // The button column sits to the right of the choices with a 30
                                    // dp start gap.
                                    Column(
                                        verticalArrangement = columnArrangement,
                                        modifier = Modifier
                                            .constrainAs(buttonsRef) {
                                                // The column's top is aligned with the choices,
                                                // under the title. IntrinsicSize.Max sizes it to the
                                                // intrinsic width of its widest child.
                                                top.linkTo(titleRef.bottom)
                                                end.linkTo(parent.end)
                                            }
                                            .padding(start = 60.dp / 2)
                                            .width(IntrinsicSize.Max),
                                    ) {
                                        // On confirm, one PublicValueSelection is sent per slot,
                                        // in slot order: the lane URL, the slot title, and the id
                                        // of the selected choice. getOrNull gives a null id when
                                        // the lane has no list or the index is out of range, so a
                                        // missing second lane yields (null, its title, null).
                                        ButtonComponents.TaggedButton(
                                            tag = "confirm",
                                            text = stringResource(R.string.public_value_confirm),
                                            icon = R.drawable.ic_confirm,
                                            style = DialogButtonStyle,
                                            onClick = {
                                                props.message.onNext(
                                                    PublicValueDialogMessageOk(
                                                        selectedValues = selectedIndices.mapIndexed { index, selectedIndex ->
                                                            PublicValueSelection(
                                                                lanes[index]?.value1,
                                                                getTitle(index, context),
                                                                lanes[index]?.value2?.getOrNull(selectedIndex.value)?.id
                                                            )
                                                        }
                                                    )
                                                )
                                            },
                                        )
                                        // Abort sends CancelMessage tagged "abort" and no
                                        // selections.
                                        ButtonComponents.TaggedButton(
                                            tag = "abort",
                                            text = stringResource(R.string.public_value_abort),
                                            icon = R.drawable.ic_abort,
                                            style = DialogButtonStyle,
                                            onClick = { props.message.onNext(CancelMessage("abort")) },
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // LaunchedEffect(Unit) runs once while this branch is in composition, so
                        // the error is reported and the abort sent a single time rather than on
                        // every recomposition.
                        LaunchedEffect(Unit) {
                            // The failure is reported under the model's class id with code 1
                            // before the dialog gives up.
                            SystemMonitoringEvents.reportError(
                                ConfigurationException("Unable to load data for public value slots"),
                                GlobalClassIDs.PublicValueChoiceModel,
                                CodeID(1, "Unable to load data for public value slots")
                            )
                            // AbortMessage tells the dialog's owner that no data was available,
                            // instead of showing an empty dialog.
                            props.message.onNext(AbortMessage("no Data"))
                        }
                    }
                }
            }
        }
    }
}
