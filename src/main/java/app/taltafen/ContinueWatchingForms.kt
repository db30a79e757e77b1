package app.taltafen

import android.content.Context
import app.dialog.DialogContentHolder
import app.dialog.DialogFunc
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.overlay.OverlayDialogModel2
import de.meldalio.android.context.ChannelDataSource
import deeplink.ATVChannelItem
import io.reactivex.rxjava3.core.Observable
import settings.MyGarbeLorSettings
import java.util.Date

/** The message dialog (title, message, buttons) the continue-watching page asks its question in. */
internal object DefaultsProvider {
    fun get(): DialogFunc<OverlayDialogModel2> = DialogContentHolder.content
}

/** [DialogServiceApi.show] in the continue-watching page's form: the dialog [defaultValuesProvider] shows [dialogModel]. */
internal fun DialogServiceApi.show(defaultValuesProvider: DialogFunc<OverlayDialogModel2>, dialogModel: OverlayDialogModel2): Observable<DialogResult> =
    show(defaultValuesProvider, dialogModel)

/** The apps whose items the Android TV home's play-next row holds ([itemCount] items at most), as the continue-watching page lists them. */
internal fun ChannelDataSource.ChannelRepository.installedApps(context: Context, itemCount: Int): Observable<List<ATVChannelItem>> =
    getItems(context, itemCount)

/** The partner apps the continue-watching lane leaves out (the settings' [MyGarbeLorSettings.excludedPackages]). */
internal val MyGarbeLorSettings.continueWatchingBlockedPartners: List<String> get() = excludedPackages

/** From when on the continue-watching lane shows what was watched ([MyGarbeLorSettings.filterFromDate]). */
internal val MyGarbeLorSettings.continueWatchingTimestamp: Date get() = filterFromDate

internal fun MyGarbeLorSettings.copy(continueWatchingBlockedPartners: List<String>): MyGarbeLorSettings =
    copy(excludedPackages = continueWatchingBlockedPartners)

internal fun MyGarbeLorSettings.copy(continueWatchingTimestamp: Date): MyGarbeLorSettings =
    copy(filterFromMillis = continueWatchingTimestamp.time)
