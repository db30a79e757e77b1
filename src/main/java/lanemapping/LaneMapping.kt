package lanemapping

import android.content.Context
import app.channel2.ActionContext
import app.channel2.convertLane
import app.lanes.LaneItem
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import settings.SettingsStore
import teasers.TeaserItem

/** The lane's tiles as the lanes template draws them (the backend lane converted, BackendLane's convertLane). */
suspend fun LaneItem.toTileList(
    context: Context,
    storage: SettingsStore,
    onlyFavorites: Boolean,
    onClick: (Any, StructuredGridMetaLane, KeyCodeConfig, ActionContext?) -> Unit,
    onFocus: (Any, LaneItem.LaneIndex, String?) -> Unit,
    onUpdateRequested: (Any, LaneItem.LaneIndex, String?) -> Unit,
    sysMonParam: SystemMonitoringParameter,
) = convertLane(
    this, context, storage, onlyFavorites,
    // A tile without an item has nothing to open or preview.
    { item, lane, key, actionContext -> if (item != null) onClick(item, lane, key, actionContext) },
    { item, index, image -> if (item != null) onFocus(item, index, image) },
    { item, index, image -> if (item != null) onUpdateRequested(item, index, image) },
    sysMonParam,
)

/** A teaser's preview. */
fun TeaserItem.toTeaserPreview() = preview()
