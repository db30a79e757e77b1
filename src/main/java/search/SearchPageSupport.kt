package search

import app.info.AppInfo
import compose.router.BaseIntent
import compose.router.Location
import compose.router.RouteScope
import compose.router.RouterComponent
import cts.model.AgeRatingConfiguration
import de.meldalio.android.compose.intents.SearchBaseIntent
import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.tvhs.ExternalSearchGroup
import de.meldalio.tv.vod.model.tvhs.SearchGridLane
import de.meldalio.tv.vod.model.tvhs.SearchGridResponse
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Job
import parental.model.ParentalUnblockSessionResponse
import tvhs.model.ExternalSearchGroupResponse
import vod.output.Link

/** What the search page hands its actions: the signal that the page left the composition. */
typealias ActionCallbacks = Observable<Unit>

/** A request to move the focus to [index] of the [target] lane, for [app]. */
data class FocusRequest(val target: String, val app: AppInfo, val index: Int)

/** The focus requests of the search page, in the order they were pushed. */
class FocusRequestQueue {
    private val subject = PublishSubject.create<FocusRequest>()
    val requests: Observable<FocusRequest> get() = subject

    fun push(request: FocusRequest) = subject.onNext(request)
}

/** The queries of the search page; a new subscriber gets the latest one first. */
class SearchQuerySubject {
    private val subject = BehaviorSubject.create<String>()
    val queries: Observable<String> get() = subject

    fun publish(query: String) = subject.onNext(query)
}

/** The external search groups that link to their content. */
internal val SearchGridResponse.searchGroups: List<ExternalSearchGroup> get() = externalGroups

/** The answer with each loaded external group added as a lane after the existing ones. */
internal fun SearchGridResponse.withSearchGroupResponses(groups: List<ExternalSearchGroupResponse>) =
    withExtraGroups(groups.map { SearchGridLane(title = it.title, itemsCount = it.total, items = it.page.items, allItems = it.allItems) })

internal val ExternalSearchGroup.link: Link? get() = searchGroupContentLink
internal val ExternalSearchGroup.id: String? get() = title

internal val StructuredGridMetaLane.laneType: LaneType? get() = type
/** The lane's action keyword, which decides what OK on its tiles does. */
internal val StructuredGridMetaLane.id: String? get() = actionKeyword

internal val ParentalUnblockSessionResponse.isLocked: Boolean get() = isBlocked

/** The highest age whose content is open (0 when even the lowest level is locked). */
internal val AgeRatingConfiguration.ageRating: Int
    get() = listOf(0 to age_0, 6 to age_6, 12 to age_12, 16 to age_16, 18 to age_18).lastOrNull { !it.second.isLocked }?.first ?: 0

internal fun <T : BaseIntent> RouterComponent<T>.navigate(intent: T): Job = startIntentAsync(intent)

/** The history that opens the pages the search page leads to. */
internal fun <T : BaseIntent> RouteScope<T, *>.launcher(): RouterComponent<T> = history

/** Whether the page was opened by voice. */
internal val Location<out SearchBaseIntent>.isVoiceSearch: Boolean get() = intent.searchContextData.isVoiceSearch

internal fun SearchPage.SearchPageContent.getTagName(): String = TAG

/** The text change's call form: the field's value set as a whole. */
internal fun app.badge.EditableTextState.setValue(value: androidx.compose.ui.text.input.TextFieldValue) {
    this.value = value
}

/** The search's context in the search history (the query lists are kept per context): the intent's context id. */
fun SearchBaseIntent.searchType(): String = searchContextData.id
