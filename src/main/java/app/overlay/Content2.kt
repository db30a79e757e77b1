/*
 * Builds the recording-settings dialog: a full-screen Compose overlay whose selectors edit a
 * RecordingSettingsModel in place, plus OK and Abort buttons. RecordingSettingsDialog lays out the
 * title, a metadata line, RecordingSettingsButtons and ConfirmButtonsContent. Each selector writes
 * its index into a model state and may report it through onResult; the pre- and post-time
 * selectors can also open a wheel dialog and await its answer in a coroutine. The series selector
 * also changes the delete-mode state and which delete options are listed. The two buttons only
 * send a confirm or dismiss message on the dialog's message stream.
 */
package app.overlay

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.MeasurementRefPointsPart as MeasurementRefPoints
import app.text.getFormattedString
import app.text.getString2
import app.badge.GeneralSelection
import app.badge.GeneralSelectionButtonOption
import app.badge.panelHeight
import app.badge.rowWidth
import app.dialog.ConfirmMessage
import app.dialog.DialogMessageKind
import app.dialog.DialogProps
import app.dialog.DialogServiceApi
import app.dialog.DismissMessage
import app.dialog.createDialogService
import app.datetime.formatZonedDayNameFullDate
import app.datetime.formatZonedShortTime
import app.rx.extensions.awaitFirst
import app.ui.button.ButtonComponents
import app.ui.button.FillWidthStyle
import app.ui.button.TaggedButton
import app.keyboard.Spacings
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MetadataItem
import de.meldalio.android.compose.ui.templates.overlay.DeleteMode
import de.meldalio.android.compose.ui.templates.overlay.SeriesTimeMode
import de.meldalio.android.testing.TestTags
import kotlinx.coroutines.launch

/**
 * Tile renderer used as the item renderer of both wheel dialogs, read through buttonsLambdaValue.
 */
private val buttonsLambda = TileSingletons.flashingTileLambda

/**
 * Tile renderer passed as the focus renderer of both wheel dialogs, read through
 * dialogLambdaValue.
 */
private val dialogLambda = TileSingletons.spacerLambda

/**
 * Works out to 74.dp; passed as focusedItemSize to the wheel dialogs.
 */
private val halfSpacingFirst = 148.dp / 2

/**
 * Works out to 54.dp; passed as the sixth positional argument of SingleChoiceWheelModel.
 */
private val halfSpacingSecond = 108.dp / 2

/**
 * The optional onResult gets a key ("seriesMode", "preTime", "postTime" or "deleteMode"), the
 * chosen index and the option; every change also goes straight into the model's state, so callers
 * that pass no callback still see the result.
 */
@Composable
fun RecordingSettingsButtons(
    modifier: Modifier = Modifier,
    tag: String = "recSettingButtons",
    model: RecordingSettingsModel,
    onResult: ((String, Int, GeneralSelectionButtonOption) -> Unit)? = null
) {
    // Tied to the composition, so a wheel dialog still awaiting an answer is cancelled when these
    // buttons leave the screen.
    val coroutineScope = rememberCoroutineScope()
    // The root component is needed to create the dialog service that shows the wheel dialogs.
    val rootComp = LocalRootComponent.current
    val rContext = LocalContext.current
    LayerScope.Container(id = tag) {
        val allModifier = modifier.applyFocusModifier()
        Column(
            modifier = allModifier
        ) {
            // Series-mode selector; its measurement reference is 0.75 when at most one pre-buffer
            // item is available and 0.25 otherwise, the inverse of the delete-mode selector below.
            GeneralSelection(
                modifier = Modifier
                    .height(panelHeight)
                    .padding(bottom = 24.dp / 2),
                id = "singleRecording",
                options = model.postBufferItems,
                selection = model.recordSeriesState,
                title = rContext.getString2(ResourceIds.recordingTypeTitle),
                measurement = MeasurementRefPoints(down = if (model.getAvailablePreBufferItems().size <= 1) 0.75 else 0.25),
                tags = TestTags.RECORDINGS_TYPE,
                onSelect = { i, o ->
                    // the previous selection decides how the delete mode is adjusted
                    val previous = model.recordSeriesState.value
                    model.recordSeriesState.value = i
                    if (!model.isSeriesEnabled && i == 0) {
                        // With series recording off, picking index 0 forces the delete mode to
                        // WhenDiskFull's value.
                        model.deleteModeState.value = DeleteMode.WhenDiskFull.value
                    } else if (!model.isSeriesEnabled && previous == 0) {
                        // Leaving index 0 with series recording off moves the delete mode one
                        // below WhenDiskFull's value; other switches leave it unchanged.
                        model.deleteModeState.value = DeleteMode.WhenDiskFull.value - 1
                    }
                    onResult?.invoke("seriesMode", i, o)
                }
            )
            // The pre/post time row is shown only when both the available pre-buffer list and
            // preBufferItems are non-empty.
            if (model.getAvailablePreBufferItems().isNotEmpty() && model.preBufferItems.isNotEmpty()) {
                Row(modifier = Modifier.padding(bottom = 24.dp / 2)) {
                    GeneralSelection(
                        modifier = Modifier.height(rowWidth),
                        id = "preTime",
                        options = model.getAvailablePreBufferItems(),
                        selection = model.preBufferState,
                        title = rContext.getString2(ResourceIds.preTimeTitle),
                        onClick = {
                            coroutineScope.launch {
                                // Clicking opens a wheel dialog on layer 3 preselected at the
                                // current pre-time index; the filter drops every message except
                                // Closed and a selected item, and awaitFirst suspends until one of
                                // them arrives.
                                val res = rootComp.createDialogService(DialogLayer.Layer3).show(
                                    TileSingletons.emptyTileLambda,
                                    SingleChoiceWheelModel(
                                        model.getAvailablePreBufferItems(),
                                        model.preBufferState.value,
                                        model.context.getString2(ResourceIds.preTimeDialogTitle),
                                        model.context.getString2(ResourceIds.preTimeDialogSubtitle),
                                        7,
                                        halfSpacingSecondValue,
                                        focusedItemSize = halfSpacingFirstValue,
                                        listWidth = TileWidth,
                                        focusRenderer = dialogLambdaValue,
                                        itemRenderer = { m, item, tag, onSelect -> if (item != null) buttonsLambdaValue(m, item, tag ?: "option", onSelect) }
                                    )
                                ).filter { it is DialogMessageKind.Closed || it is DialogMessageSelectedItemOK<*> }
                                    .awaitFirst()
                                // A Closed message fails the cast, so the coroutine ends and the
                                // state stays as it was.
                                val r = res as? DialogMessageSelectedItemOK<*> ?: return@launch
                                // Choosing the index already set reports nothing, unlike onSelect
                                // below, which calls onResult even when nothing changed.
                                if (model.preBufferState.value == r.position)
                                    return@launch
                                model.preBufferState.value = r.position
                                // Assumes the dialog returns a GeneralSelectionButtonOption; any
                                // other item type makes this cast throw.
                                onResult?.invoke("preTime", r.position, r.item as GeneralSelectionButtonOption)
                            }
                        },
                        tags = TestTags.RECORDINGS_INPUT_PRE_TIME,
                        onSelect = { i, o ->
                            model.preBufferState.value = i
                            onResult?.invoke("preTime", i, o)
                        }
                    )
                    // 24.dp / 2 gives a 12.dp gap, the same as the bottom padding of the
                    // selectors.
                    Spacer(Modifier.width(24.dp / 2))
                    GeneralSelection(
                        modifier = Modifier.height(rowWidth),
                        id = "postTime",
                        options = model.preBufferItems,
                        selection = model.postBufferState,
                        title = rContext.getString2(ResourceIds.postTimeTitle),
                        measurement = MeasurementRefPoints(up = 0.25),
                        onClick = {
                            coroutineScope.launch {
                                // Same flow as the pre-time dialog, but its options are
                                // preBufferItems and it is preselected at the post-time index.
                                val r = rootComp.createDialogService(DialogLayer.Layer3).show(
                                    TileSingletons.fallbackTileLambda,
                                    SingleChoiceWheelModel(
                                        model.preBufferItems,
                                        model.postBufferState.value,
                                        model.context.getString2(ResourceIds.postTimeDialogTitle),
                                        model.context.getString2(ResourceIds.postTimeDialogSubtitle),
                                        7,
                                        halfSpacingSecondValue,
                                        focusedItemSize = halfSpacingFirstValue,
                                        listWidth = TileWidth,
                                        focusRenderer = dialogLambdaValue,
                                        itemRenderer = { m, item, tag, onSelect -> if (item != null) buttonsLambdaValue(m, item, tag ?: "option", onSelect) }
                                    )
                                ).filter { it is DialogMessageKind.Closed || it is DialogMessageSelectedItemOK<*> }
                                    .awaitFirst()
                                // A Closed message ends the coroutine with no state change.
                                val rr = r as? DialogMessageSelectedItemOK<*> ?: return@launch
                                // An unchanged selection is neither written back nor reported.
                                if (model.postBufferState.value == rr.position)
                                    return@launch
                                model.postBufferState.value = rr.position
                                onResult?.invoke("postTime", rr.position, rr.item as GeneralSelectionButtonOption)
                            }
                        },
                        tags = TestTags.RECORDINGS_INPUT_POST_TIME,
                        onSelect = { i, o ->
                            model.postBufferState.value = i
                            onResult?.invoke("postTime", i, o)
                        }
                    )
                }
            }
            // Rebuilt on each recomposition from the series state; for example, with items a, b,
            // c, series off and index 0 it lists a, b, and in every other case b, c.
            val deleteOptions =
                if (model.recordSeriesState.value == 0 && !model.isSeriesEnabled)
                    model.deleteModeItems.take(2)
                else
                    model.deleteModeItems.drop(1)
            // The stored delete-mode index is used against whichever list deleteOptions produced,
            // so the same number can mean a different item after the series selection changes.
            GeneralSelection(
                modifier = Modifier.height(panelHeight),
                id = "deleteMode",
                options = deleteOptions,
                selection = model.deleteModeState,
                title = rContext.getString2(ResourceIds.deleteModeTitle),
                measurement = MeasurementRefPoints(up = if (model.getAvailablePreBufferItems().size > 1) 0.25 else 0.75),
                tags = TestTags.RECORDINGS_DELETE_MODE,
                onSelect = { i, o ->
                    model.deleteModeState.value = i
                    onResult?.invoke("deleteMode", i, o)
                }
            )
            // retention periods above two years are not shown
            val retention = model.seriesId
            // seriesId is treated as a day count here; null still shows a text (the unset
            // message), and values above 730 show no text at all.
            if (retention == null || retention <= 730L) {
                // The days are split into whole years and leftover days; each message has an
                // Enabled variant picked when isRecordingEnabled() is true.
                Text(
                    text = retention?.let {
                        (it / 365) to it % 365
                    }?.let { (y, d) ->
                        if (y <= 0 || d != 0L) {
                            // Years and days both appear when there is at least one year plus
                            // leftover days, e.g. 400 gives 1 year and 35 days.
                            if (y > 0)
                                getFormattedString(
                                    rContext,
                                    if (model.isRecordingEnabled()) ResourceIds.retentionYearsDaysEnabled else ResourceIds.retentionYearsDays,
                                    y, d
                                )
                            else
                                getFormattedString(
                                    rContext,
                                    if (model.isRecordingEnabled()) ResourceIds.retentionDaysEnabled else ResourceIds.retentionDays,
                                    d
                                )
                        } else {
                            // Reached only for whole years with no remainder, e.g. 365 gives 1 and
                            // 730 gives 2; 20 or 0 days take the days-only message instead.
                            getFormattedString(
                                rContext,
                                if (model.isRecordingEnabled()) ResourceIds.retentionYearsEnabled else ResourceIds.retentionYears,
                                y
                            )
                        }
                    } ?: rContext.getString2(if (model.isRecordingEnabled()) ResourceIds.retentionUnsetEnabled else ResourceIds.retentionUnset),
                    modifier = Modifier
                        .padding(top = 45.dp / 2)
                        .height(panelHeight),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalTextStyle.current.merge(AppTheme.typography.caption),
                )
            }
        }
    }
}

/**
 * Full-screen dialog for a DialogProps of RecordingSettingsModel; the selectors edit props.model
 * directly, and the only messages it sends are the confirm and dismiss messages from the buttons.
 */
@Composable
fun Screen.RecordingSettingsDialog(props: DialogProps<RecordingSettingsModel>) {
    LayerScope.Container(id = "TRecordingSettingsDialog") {
        val textStyle = LocalTextStyle.current
        // A near-black backdrop covers the whole screen behind the centred content.
        Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.pureBlack95)) {
            // A fixed 712.5.dp tall column, centred both ways in the box.
            Column(
                modifier = Modifier
                    .height(1425.dp / 2)
                    .align(Alignment.Center)
                    .applyFocusModifier(),
                horizontalAlignment = Alignment.Start
            ) {
                // The subtitle wins over the title when both exist.
                Text(
                    props.model.subtitle ?: props.model.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = textStyle.merge(AppTheme.typography.title)
                )
                // listOfNotNull drops missing parts: the date needs a start time, the time range
                // needs both start and end, and the description is added only when set.
                Metadata.DEFAULT.MetadataItem(
                    modifier = Modifier
                        .padding(top = 36.dp / 2),
                    dataItem = Metadata.MetadataItem(
                        metadata = listOfNotNull(
                            props.model.startTime?.formatZonedDayNameFullDate(),
                            props.model.startTime?.let { start ->
                                props.model.endTime?.let { end ->
                                    start.formatZonedShortTime() + " - " + end.formatZonedShortTime()
                                }
                            },
                            props.model.description
                        )
                    )
                )
                // SpaceBetween pushes the selectors to the left edge and the buttons to the right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // No onResult is passed, so the selections reach the caller only through the
                    // model's states.
                    RecordingSettingsButtons(
                        modifier = Modifier.padding(top = 36.dp / 2),
                        model = props.model
                    )
                    // The buttons get their own container so they sit in a layer apart from the
                    // selectors.
                    LayerScope.Container(id = "buttons") {
                        ConfirmButtonsContent(props)
                    }
                }
            }
        }
    }
}

/**
 * Both buttons only post a message on props.message and neither reads the model's selections.
 */
@Composable
private fun ContainerScope.ConfirmButtonsContent(
    props: DialogProps<RecordingSettingsModel>
) {
    // IntrinsicSize.Max sizes the column to its tallest intrinsic content.
    val rowModifier = Modifier
        .padding(start = 24.dp / 2, top = 42.dp / 2)
        .height(IntrinsicSize.Max)
    Column(
        modifier = rowModifier.applyFocusModifier(),
        verticalArrangement = Spacings.small
    ) {
        // OK gets autofocus, so it is focused first when the dialog opens; it sends
        // ConfirmMessage("ok").
        ButtonComponents.TaggedButton(
            style = FillWidthStyle,
            tag = "ok",
            text = props.model.context.getString2(ResourceIds.buttonOk),
            icon = DrawableIds.iconOk,
            autofocus = true,
            onClick = {
                props.message.onNext(ConfirmMessage("ok"))
            }
        )
        // Abort is not autofocused; it sends DismissMessage("abort").
        ButtonComponents.TaggedButton(
            style = FillWidthStyle,
            tag = "abort",
            text = props.model.context.getString2(ResourceIds.buttonAbort),
            icon = DrawableIds.iconAbort,
            autofocus = false,
            onClick = {
                props.message.onNext(DismissMessage("abort"))
            }
        )
    }
}

/**
 * Getters that expose the private renderers and spacings to code outside this file.
 */
val dialogLambdaValue
    get() = dialogLambda

val buttonsLambdaValue
    get() = buttonsLambda

val halfSpacingFirstValue
    get() = halfSpacingFirst

val halfSpacingSecondValue
    get() = halfSpacingSecond

/**
 * Maps each series time mode to its label string, Divider included.
 */
fun SeriesTimeMode.seriesTimeLabel(c: Context): String =
    when (this) {
        SeriesTimeMode.NoSeriesRecording -> c.getString2(ResourceIds.seriesTimeNoSeries)
        SeriesTimeMode.Divider -> c.getString2(ResourceIds.seriesTimeDivider)
        SeriesTimeMode.RecordThisTimeframeOnly -> c.getString2(ResourceIds.seriesTimeThisTimeframeOnly)
        SeriesTimeMode.RecordEverything -> c.getString2(ResourceIds.seriesTimeEverything)
    }

/**
 * Builds a selector option for a delete mode; a hint string that is blank becomes null.
 */
fun DeleteMode.deleteModeOption(c: Context) = GeneralSelectionButtonOption(
    text = when (this) {
        DeleteMode.ManualOnly -> c.getString2(ResourceIds.deleteModeManualOnly)
        DeleteMode.WhenDiskFull -> c.getString2(ResourceIds.deleteModeWhenDiskFull)
        DeleteMode.KeepLast5Episodes -> c.getString2(ResourceIds.deleteModeKeepLast5Episodes)
    },
    hint = when (this) {
        DeleteMode.ManualOnly -> c.getString2(ResourceIds.deleteModeManualOnlyHint).takeIf { it.isNotBlank() }
        DeleteMode.WhenDiskFull -> c.getString2(ResourceIds.deleteModeWhenDiskFullHint).takeIf { it.isNotBlank() }
        DeleteMode.KeepLast5Episodes -> c.getString2(ResourceIds.deleteModeKeepLast5EpisodesHint).takeIf { it.isNotBlank() }
    },
)
