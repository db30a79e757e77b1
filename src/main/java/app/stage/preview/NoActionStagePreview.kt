/*
 * Draws a stage that offers no action: a dimmed box of fixed stage height that holds the preview's
 * title and, when present, its description. On composition it fires the preview's selection
 * callback. It also hands a tagging lambda to a clickless event trigger, and the lambda's
 * attributes describe the item, its position and whether page focus is on the stage.
 */
package app.stage.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.monitoring.context.BaseAttribute
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.preview.M_PREVIEW_STAGE_HEIGHT
import androidx.compose.ui.text.TextStyle
import valraren.ClicklessEventTrigger
import de.meldalio.systemmonitoring.ItemTypes
import de.meldalio.util.log.Logger
import valraren.ValraRenScreen
import valraren.UITaggingData
import tv.theme.AppTheme
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags

@Composable
fun StageState.render(
    modifier: Modifier = Modifier,
    dataItem: StageState.StageData.NoActionStageData,
    focusState: State<PageFocusState>
) {
    // Logs only under the same three conditions as the other stage renderers.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            handler("O_Stage_NoAction", "render", null, null, true)
        }
    }

    val previewData = dataItem.previewData

    // Notifies the selection once per preview data
    remember(key1 = previewData) {
        previewData.onSelection?.invoke()
        null
    }

    // The lambda is remembered rather than the data, so focusState.value is read each time the
    // lambda is invoked. IsSelected therefore reflects the focus at that moment, not when the
    // lambda was built. A new lambda is built only when dataItem or the focusState object changes.
    val tag = remember(dataItem, focusState) {
        {
            // A null laneId or id leaves its attribute out of the list.
            UITaggingData<Any?>(
                listOfNotNull(
                    BaseAttribute.IsSelected(focusState.value == PageFocusState.OnStage),
                    BaseAttribute.ItemName(previewData.title),
                    BaseAttribute.ItemPositionX(0),
                    BaseAttribute.ItemType(ItemTypes.StageNoAction),
                    previewData.laneId?.let { BaseAttribute.LaneFlexId(it) },
                    previewData.id?.let { BaseAttribute.ItemFlexId(it) }
                )
            )
        }
    }

    ValraRenScreen.ClicklessEventTrigger(tag)

    Box(
        modifier = modifier
            .height(Previews.PreviewSingleton.M_PREVIEW_STAGE_HEIGHT)
            .fillMaxWidth()
            .graphicsLayer {
                alpha = 0.4f // 40% opacity
            }
    ) {
        StringText(
            text = previewData.title,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(bottom = 488.dp / 2),
            maxLines = 2,
            style = LocalTextStyle.current.merge(AppTheme.typography.body)
        )
        // A null description draws nothing here, and the title still renders at the bottom of the
        // box.
        previewData.description?.let {
            StringText(
                text = it,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .width(1065.dp / 2)
                    .padding(top = 285.dp / 2),
                textAlign = TextAlign.Start,
                style = LocalTextStyle.current.merge(TextStyle(lineHeight = 26.sp)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }

    }
}
