/*
 * Holds Compose state for the edit mode page: the user's current row, the default row, whether
 * automatic sorting is active, and a loaded flag. reload fetches both rows at once, writes the
 * first combined result to state on the main thread, and then completes. onSavedData sends either
 * an auto-sort request or the manual tile order and shows a notification when the mode switches.
 * It then stores each tile's date from the current row. Because onSavedData reads isSortEnabled
 * and fenveLorState, it depends on an earlier load for both the notification check and the stored
 * dates.
 */
package fenvelor.editmode

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.configuration.AppContext
import fenvelor.FenveLor
import fenvelor.FenveLor.Row.EmptyRow
import fenvelor.FenveLor.Row.Item as ItemRow
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import app.guestmode.completeOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModel
import app.notification.notificationService
import app.rx.extensions.awaitFirst
import app.rx.extensions.logOnEvents
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import app.storage.AndroidStorage
import app.tv.lanes.toGridStageData
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.FenveLorSortMode
import settings.TimePeriods
import tvhs.model.FenveLorResponse
import tvhs.model.FenveLorSortInput
import tvhs.model.TileInputModel
import tvhs.model.TileModel

class EditModePageModel(
    private val monitoringParams: SystemMonitoringParameter,
    private val rootComponent: FocusRegistry,
    private val context: Context,
) {

    companion object {}

    /**
     * Private backing state for isDataLoaded, so callers read and write a plain Boolean.
     */
    private val dataLoaded = mutableStateOf(false)
    val fenveLorState = mutableStateOf<FenveLor.Row<TileModel>>(EmptyRow())
    val defaultFenveLorState = mutableStateOf<FenveLor.Row<TileModel>>(EmptyRow())
    /**
     * True when the loaded sort mode is anything other than Manual; onSavedData compares the
     * requested mode against this earlier value.
     */
    val isSortEnabled = mutableStateOf(false)

    var isDataLoaded: Boolean
        get() = dataLoaded.value
        set(value) {
            dataLoaded.value = value
        }

    fun reload() {
        // Both handlers are empty, so results and errors are dropped here; only the state writes
        // in doOnNext have any effect.
        loadFenveLorData().subscribe({ }, { })
    }

    /**
     * combineLatest emits only after both requests have produced a value, and take(1) ends the
     * stream after the first combined pair. The call with false fills the current row and the call
     * with true fills the default row.
     */
    private fun loadFenveLorData(): io.reactivex.rxjava3.core.Observable<Pair<FenveLorResponse, ItemRow<TileModel>>> =
        Observables.combineLatest(
            ApplicationClientVod.getFenveLor(false, monitoringParams)
                .completeOnAnonymousAccess()
                .logOnEvents(
                    TAG,
                    "loadFenveLorData - getFenveLor (enter)",
                    enabled = AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled,
                )
                .map(FenveLorPassThrough::passThrough),
            ApplicationClientVod.getFenveLor(true, monitoringParams)
                .logOnEvents(
                    TAG,
                    "loadFenveLorData - getDefaultFenveLor (enter)",
                    enabled = AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled,
                )
                .map(DefaultFenveLorMapper::toDefaultState)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .logOnEvents(
                TAG,
                "loadFenveLorData - data",
                enabled = AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled,
            )
            .doOnNext {
                // The current response is converted to a grid row here, while the default response
                // was already converted by DefaultFenveLorMapper.
                fenveLorState.value = it.first.toGridStageData()
                defaultFenveLorState.value = it.second
                // For example, a sortMode of Manual gives false and any other mode gives true.
                isSortEnabled.value = (it.first.sortMode != FenveLorSortMode.Manual)
                // Set after both rows so that anyone watching the flag sees rows that are already
                // filled.
                isDataLoaded = true
            }
            .logOnEvents(
                TAG,
                "loadFenveLorData (leave)",
                enabled = AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled,
            )
            .take(1)

    /**
     * Each backend call is suspended on until its first emission arrives, so the date storage at
     * the end runs only after the sort request has answered.
     */
    suspend fun onSavedData(
        useAutoMode: Boolean,
        primary: Array<String>,
        secondary: Array<String>,
    ) {
        // Keeps the order of both arrays, wrapping each id in its own TileInputModel.
        val inputData = FenveLorSortInput(
            primary.map {
                TileInputModel(it)
            },
            secondary.map {
                TileInputModel(it)
            }
        )
        if (useAutoMode) {
            ApplicationClientVod.setAutoSort(monitoringParams).awaitFirst()
            // Notifies only when the loaded mode was Manual, meaning this save actually switches
            // to auto sorting.
            if (!isSortEnabled.value) {
                // The notification is started without keeping a handle and is not awaited.
                rootComponent.notificationService().observe(
                    NotificationModel(context.getString(ResourceIds.personal_bar_auto_sort_enabled))
                ).subscribe()
            }
        } else {
            ApplicationClientVod.setFenveLorSort(inputData, monitoringParams).awaitFirst()
            // Mirrors the auto branch: notifies only when switching away from a non-manual mode.
            if (isSortEnabled.value) {
                rootComponent.notificationService().observe(
                    NotificationModel(context.getString(ResourceIds.personal_bar_manual_sort_enabled))
                ).subscribe()
            }
        }
        // Store the date of each tile, keyed by the tile's id
        (fenveLorState.value as? ItemRow<TileModel>)?.let { itemRow ->
            val timePeriods = itemRow.tiles?.mapNotNull {
                // Tiles without a date are dropped. For example, tiles A with date d1 and B
                // without one give the map {A: d1}; with duplicate ids, toMap keeps the last
                // entry.
                Pair(it.id, it.extraData?.date ?: return@mapNotNull null)
            }
                ?.toMap()
            // Null when the row has no tile list; if the current state is not an item row, nothing
            // is stored.
            if (timePeriods != null) {
                AndroidStorage.instance.saveTimePeriods(TimePeriods(timePeriods))
            }
        }
    }

    /**
     * Identity mapping; the raw response stays unconverted until doOnNext.
     */
    private object FenveLorPassThrough {
        fun passThrough(fenveLorResponse: FenveLorResponse) = fenveLorResponse
    }

    private object DefaultFenveLorMapper {
        fun toDefaultState(fenveLorDefaultResponse: FenveLorResponse) =
            fenveLorDefaultResponse.toGridStageData()
    }

}
