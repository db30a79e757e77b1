package app.home

import app.channel2.ActionContext
import app.gridpage.section
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusElementRegistry
import app.rx.extensions.logOnEvents
import app.storage.AndroidStorage
import app.stage.preview.StageState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.util.log.Logger
import debugging.DebugScope
import debugging.debugSettings
import fenvelor.FenveLor
import io.reactivex.rxjava3.core.Observable
import settings.TimePeriods
import tvhs.model.TileModel
import java.util.Date

// The names the home page model reads, in the tree's terms.

/** The model's trace call form: [logOnEvents] at [flags], its trace scope's level. */
internal fun <T : Any> Observable<T>.trace(tag: String, prefix: String, flags: Logger.Level): Observable<T> =
    logOnEvents(tag, prefix, level = flags)

/** A trace scope's level (its debug settings'). */
internal val DebugScope.flags: Logger.Level get() = debugSettings(this).level

/** The model's log tag. */
internal const val logTag = "HomePageModel"

/** The monitoring parameters of one of the page's sections (stage, lanes). */
internal fun SystemMonitoringParameter.withComponent(name: String): SystemMonitoringParameter = section(name)

/** The page's navigation ids: its own under the root (the page's tag). */
internal object HomePageConstants {
    val pageSubjectId: String get() = DefaultConfigHolder.TAG
}

/** A tile click: the tile's item, its lane (none on the stage), the background shown, the key and the click's interaction. */
internal data class ItemClick(
    val item: Any,
    val lane: StructuredGridMetaLane?,
    val backgroundUrl: String?,
    val key: KeyCodeConfig = KeyCodeConfig.OK_KEY,
    val callback: ActionContext? = null,
)

/** A personal bar tile's identity, name and date of its content (the tile's id, title and date). */
internal val TileModel.identifier: String get() = id.toString()
internal val TileModel.name: String? get() = title
internal val TileModel.lastModified: Date? get() = date

/** The personal bar's entries with their positions; an entry's model is its tile (none for a spacer). */
internal val <T> FenveLor.Row.Item<T>.items: List<IndexedValue<FenveLor.FenveLorItem<T>>> get() = tiles.withIndex().toList()
internal val <T> IndexedValue<FenveLor.FenveLorItem<T>>.model: T? get() = value.extraData

/** A lane that has its tiles. */
internal val FenveLor.LaneItem<*>.isLoaded: Boolean get() = !isEmpty

/** A lane tile's selection: its position and its item. */
internal val ContentLaneSelection<*>.position get() = laneIndex
internal val ContentLaneSelection<*>.item: Any get() = selectedData

/** The stage's selected personal bar entry (its text). */
internal var StageState.StageData.selectedKey: String?
    get() = text
    set(value) { text = value }

/** When each personal bar tile's content was last seen (the personal bar's indicator dates). */
internal var AndroidStorage.notificationDates: TimePeriods
    get() = timePeriods
    set(value) = saveTimePeriods(value)
internal val TimePeriods.dates: Map<Int, Date> get() = timePeriods

/** Moves the focus to the element with [id]. */
internal fun FocusElementRegistry.focus(id: String) = focusElement(id)
