/*
 * Holds and updates the state the apps grid page shows. It loads installed apps off the main
 * thread, filtered by the route intent's apps and games flags and sorted alphabetically or by
 * usage, then wraps them as grid list items in items. A BehaviorSubject holding the sort choice
 * drives each reload, and in launcher mode the option panel action lets the user change it. The
 * onClick callback handed to getInstalledApps pushes a tile's label into searchQuery, which is
 * debounced into a Mini preview. initialize must be called to start loading, and every
 * subscription the model opens ends when disposeComposable emits.
 */
package app.gridpage

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.catalog.grid.CatalogWithGrid
import app.info.AppInfo
import app.info.getInstalledApps
import app.list.ListItem
import app.main.content.FeatureFlags
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.rx.extensions.logOnEvents
import app.scheduler.MainThreadScheduler
import app.text.getString2
import compose.router.RouteScope
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.app.tv.android.AppSortMode
import de.meldalio.app.tv.android.InstalledAppsType
import de.meldalio.rxjava.suspendObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import optionpanel.CheckableItem2
import optionpanel.ExtraDataItem
import optionpanel.OptionPanelMessageOK
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.findOptionPanel

/**
 * The route intent in ctx supplies the title, fallback background image and apps/games flags.
 * backgroundImageUrl is read only while fields are initialised.
 */
class AppsGridPageModel(
    private val ctx: RouteScope<MainRouterIntent, AppsGridIntent>,
    private val context: Context,
    private val rootComponent: FocusRegistry,
    private val backgroundImageUrl: MutableState<String?>,
    private val disposeComposable: Observable<Unit>,
) {
    /**
     * Left empty so TAG can be attached as an extension; logOnEvents(tag = TAG) resolves to it.
     */
    companion object {}

    /**
     * A PublishSubject does not replay, so labels emitted before initialize subscribes are
     * dropped.
     */
    private val searchQuery = PublishSubject.create<String>()

    /**
     * Starts empty with the intent title upper-cased, e.g. "Games" becomes "GAMES", or "" when the
     * title is null.
     */
    val items: MutableState<CatalogWithGrid.CatalogWithGridData<AppInfo>> = mutableStateOf(
        CatalogWithGrid.CatalogWithGridData(
            items = emptyArray(),
            title = ctx.location.intent.title?.uppercase() ?: "",
        )
    )

    /**
     * Stays Empty until the first label arrives; the debounce below checks for Empty.
     */
    val previewData = mutableStateOf<Previews.PreviewState>(Previews.PreviewState.Empty)

    /**
     * Computed once: the page background falls back to the intent's image when the state is null,
     * while backgroundImageUrl keeps the raw, possibly null, value.
     */
    val header = mutableStateOf(
        CatalogWithGrid.ImageInfo(
            pageBackgroundImageUrl = backgroundImageUrl.value
                ?: ctx.location.intent.backgroundImage,
            backgroundImageUrl = backgroundImageUrl.value,
        )
    )

    /**
     * Launcher mode starts sorted by usage, otherwise alphabetically. As a BehaviorSubject it
     * replays the latest choice to new subscribers.
     */
    private val sortByUsage = BehaviorSubject.createDefault(FeatureFlags.isLauncher)

    // Sorting options are only offered when running as launcher
    val optionPanelAction: (() -> Unit)? = if (FeatureFlags.isLauncher) { {
        // take(1) reads the current choice to set the check marks, then switchMap follows the
        // panel's message stream. Each invocation opens a new subscription.
        sortByUsage.take(1).switchMap { sortByUsage ->
            val optionPanel = OptionPanelModel(
                root = OptionPanelRootPage(
                    id = "AppsOptionPanel_" + ctx.location.id,
                    title = context.getString2(ResourceIds.sortTitle),
                    items = listOf(
                        CheckableItem2(
                            id = "sort_az",
                            title = context.getString2(ResourceIds.sortAz),
                            isChecked = !sortByUsage,
                            extraData = "sortAZ"
                        ),
                        CheckableItem2(
                            id = "sort_usage",
                            title = context.getString2(ResourceIds.sortUsage),
                            isChecked = sortByUsage,
                            extraData = "sortUsage"
                        )
                    )
                )
            )
            rootComponent.findOptionPanel().show(optionPanel)
        }.logOnEvents(tag = TAG, prefix = "optionPanel")
            .doOnNext { msg ->
                if (msg is OptionPanelMessageOK<*>) {
                    val item = msg.item
                    if (item is ExtraDataItem<*>) {
                        // "sortUsage" selects usage order, and any other value, including "sortAZ"
                        // or a non-string, selects alphabetical.
                        when (item.extraData as? String) {
                            "sortUsage" -> {
                                // Picking the option already active causes no reload, because
                                // initialize applies distinctUntilChanged.
                                sortByUsage.onNext(true)
                            }

                            else -> sortByUsage.onNext(false)
                        }
                    }
                }
            }
            .takeUntil(disposeComposable)
            .subscribe()
    } } else null

    /**
     * Starts the app-loading and preview subscriptions.
     */
    fun initialize() {
        val appsGridInfo = ctx.location.intent

        // The replayed choice triggers the first load at once, and switchMap drops an unfinished
        // load when the sort changes.
        sortByUsage.distinctUntilChanged().switchMap { sortByUsage ->
            suspendObservable(Dispatchers.Default) {
                context.getInstalledApps(
                    type = when {
                        appsGridInfo.apps && !appsGridInfo.games -> InstalledAppsType.Apps
                        !appsGridInfo.apps && appsGridInfo.games -> InstalledAppsType.Games
                        else -> InstalledAppsType.AppsAndGames
                    },
                    sortBy = if (sortByUsage) {
                        AppSortMode.ByUsage
                    } else {
                        AppSortMode.Alphabetical
                    },
                    onClick = { item ->
                        searchQuery.onNext(item.label)
                    },
                ).mapIndexed { index, result ->
                    ListItem(
                        dataIndex = index,
                        data = CatalogWithGrid.CatalogWithGridItem(
                            callUrl = "",
                            tile = result
                        ),
                    )
                }
            }
        }.doOnNext {
            // copy keeps the title, swaps in the new items and marks the grid loaded.
            items.value = items.value.copy(
                items = it.toTypedArray(),
                isLoaded = true,
            )
        }
            .takeUntil(disposeComposable)
            .subscribe()

        searchQuery
            // The first preview is shown at once, later ones are debounced
            .debounce {
                // A 0 ms timer shows the first preview immediately, and later labels arriving
                // within 300 ms of each other yield only the last.
                Observable.timer(
                    if (previewData.value == Previews.PreviewState.Empty) 0L else 300L,
                    TimeUnit.MILLISECONDS
                )
            }
            .logOnEvents<String>(tag = TAG, prefix = "previewStage")
            .observeOn(MainThreadScheduler.getMainThreadScheduler())
            .doOnNext { search ->
                previewData.value = Previews.PreviewState.Mini(
                    title = search,
                    description = ""
                )
            }
            .takeUntil(disposeComposable)
            .subscribe()
    }
}
