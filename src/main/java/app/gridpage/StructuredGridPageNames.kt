package app.gridpage

import app.info.AppInfo
import app.lanes.LanePage
import app.codeid.CodeIDBase
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouterComponent
import compose.router.BaseIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import fenvelor.FenveLor

// The names the structured grid page model reads, in the tree's terms.

/** A lane's OK-key action hint. */
internal val StructuredGridMetaLane.actions: String? get() = actionKeyword

/** Goes back or forward in the page's router ([intentType]) with no new intent. */
internal fun <T : BaseIntent> RouterComponent<T>.startIntentAsync(intentType: BaseIntentType) = startIntentAsync(type = intentType)

/** A mapped lane's id: its flex id, which the lane mapping (convertLane) keeps in numItems. */
internal val FenveLor.LaneItem<*>.id: Int get() = numItems ?: flexId

/** A lane is hidden when it has nothing to show (the template leaves empty lanes out). */
internal val FenveLor.LaneItem<*>.isHidden: Boolean get() = isEmpty

/** The number of lanes the page announces. */
internal val LanePage.totalCount: Int get() = numberOfExpectedLanes

/** The monitoring parameters of a section of the page ("Stage", "Lanes"), and of a part of it. */
internal fun SystemMonitoringParameter.section(name: String): SystemMonitoringParameter = withContext(name)
internal fun SystemMonitoringParameter.subsection(section: String, part: String): SystemMonitoringParameter = withContext(section, part)
internal fun SystemMonitoringParameter.withCodeId(codeId: CodeIDBase?): SystemMonitoringParameter = withCodeID(codeId)

/** An installed app's title: its label. */
internal val AppInfo.title: String get() = label

/** How many lanes the page asks for at first, and more each time the lanes near their end. */
internal val StructuredGridPageModel.LANE_PREFETCH_LIMIT: Int get() = 7
