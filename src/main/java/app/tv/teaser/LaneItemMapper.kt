/*
 * Turns a grid tile into a router action or a renderable FenveLorTile. mapLaneAction reads the
 * tile's own onClick, picks an action string and parameter map by its concrete URL type, and
 * passes them with lane context to FlexActionMapper. toItemModel copies tile fields across and
 * derives a recordings badge from a caller-supplied count and a new-item dot from stored
 * last-access dates.
 */
package app.tv.teaser

import android.content.Context
import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.SolidColor
import app.channel2.ActionContext
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.storage.AndroidStorage
import app.tv.lanes.getChannelLaneTitle
import bbcode.FormattedText
import bbcode.appendHtml
import compose.router.RouterComponent
import codec.toCalendar
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import fenvelor.FenveLor
import tvhs.model.TileModel
import vod.output.OutputActionUrl
import vod.output.ParameterizedOutputUrl
import java.util.Calendar
import java.util.Date

/**
 * Resolves the action keyword and its parameters from onClick and runs them through
 * FlexActionMapper. The lane's action, title and channel lane title go along as laneAction,
 * laneTitle and publicValueSelectorUrl (that "title" is the channel choice teaser's link).
 */
suspend fun TileModel.mapLaneAction(
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    backgroundImageUrl: String? = null,
    lane: StructuredGridMetaLane? = null,
    rootComponent: FocusRegistry,
    actionContext: ActionContext? = null,
    monitoringParams: SystemMonitoringParameter
): ActionResult {
    // Here onClick is the tile's own property and may be null; every access uses safe calls, so a
    // null onClick gives a null action and null parameters.
    return with(onClick) {
        val isKia = this is OutputActionUrl
        // An OutputActionUrl prefers its action over its href; any other type, or one with a null
        // action, falls back to href.
        val action = if (isKia && this?.action != null) {
            this?.action ?: this?.href
        } else {
            this?.href
        }

        // Parameters are forwarded only for OutputActionUrl and ParameterizedOutputUrl; other URL
        // types send null.
        val actionData = if (isKia) {
            this?.parameters
        } else if (this is ParameterizedOutputUrl) {
            this.parameters
        } else {
            null
        }
        // A missing action is passed as an empty string, not null.
        FlexActionMapper.execute(context,
            history,
            action  ?: "",
            actionData,
            backgroundImageUrl = backgroundImageUrl,
            laneAction = lane?.actionKeyword,
            laneTitle = lane?.title,
            publicValueSelectorUrl = lane?.getChannelLaneTitle(),
            rootComponent = rootComponent,
            actionContext = actionContext,
            monitoringParams = monitoringParams)
    }
}


/**
 * Each callback receives this tile, not the FenveLorTile. A badge shows only when the tile's own
 * onClick href (this@toItemModel avoids the same-named parameter) is the my-recordings keyword and
 * the count is positive: 3 unwatched gives 3, 0 gives none. backgroundColour is read as hex digits
 * without a leading '#'.
 */
fun TileModel.toItemModel(
    telemetry: Telemetry?,
    numberOfUnwatchedPVRs: Int?,
    fenveLorIndicatorLivetime: Int?,
    onClick: ((TileModel) -> Unit)?,
    onFocusIn: ((TileModel) -> Unit)?
) = FenveLor.FenveLorTile(
    id = id,
    extraData = this@toItemModel,
    onClick = { onClick?.invoke(this) },
    onFocusIn = { onFocusIn?.invoke(this@toItemModel) },
    sortId = sortId,
    title = title?.let { FormattedText.Builder().apply { appendHtml(it) }.toFormattedString() },
    foregroundImageUrl = icon?.href,
    backgroundImageUrl = backgroundImage?.href,
    backgroundImageOnFocusUrl = onFocus?.backgroundImage?.href,
    editorialLabel = label,
    notification = if (this@toItemModel.onClick?.href == ActionKeywords.NAVIGATE_MY_RECORDINGS.id && numberOfUnwatchedPVRs != null && numberOfUnwatchedPVRs > 0)
        numberOfUnwatchedPVRs
    else null,
    // Newer than the last access and still within the indicator livetime (in days) after its date
    dotIndicator = with(AndroidStorage.factory.getStorage().timePeriods.timePeriods) {
        (get(id) ?: Date(0)).let { lastAccessDate ->
            date?.let {
                // An id with no stored access uses Date(0), so any dated tile passes the first
                // check; a null date or null livetime gives false.
                lastAccessDate < it && fenveLorIndicatorLivetime?.let { newItemLivetimeInDays ->
                    it.toCalendar()?.apply {
                        // Example: a tile dated day 10 with livetime 3 keeps its dot until the
                        // current instant reaches day 13 at the same time of day.
                        add(Calendar.DATE, newItemLivetimeInDays)
                    }?.after(Calendar.getInstance()) ?: false
                } ?: false
            } ?: false
        }
    },
    backgroundBrush = backgroundColour?.let { SolidColor(ComposeColor(Color.parseColor("#$it"))) },
    laneId = telemetry?.flexId
)
