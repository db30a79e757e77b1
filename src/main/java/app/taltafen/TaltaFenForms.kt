package app.taltafen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.hardware.AndroidDeviceIDs
import app.infoarea.compose.Dimens
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.tuple.Tuple1
import app.userdata.UserDataRepository
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import dimens.SideNavigationDimens
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import tv.theme.TvDimensions

/** The remove-device dialog: its template (the centered info overlay) and its text ([ScreenPreviews]). */
object TaltaFenDialogDefaults {
    val dialogKey get() = ScreenPreviews.pageContentLambda
    val dialogContent get() = ScreenPreviews.titleLambda
}

/** The user's data, as the TV box settings observe it. */
fun UserDataRepository.Companion.observeUserData(monitoringParams: SystemMonitoringParameter): Observable<UserDataRepository.UserData> =
    getUserData(monitoringParams)

/**
 * Stores this device's entry in the software-test list: in the test when [isInTest] (null: the device
 * is removed), with the account's grant [isBetaTester]; [deviceType] and [betaStatus] go to the log line.
 */
fun CacheRepository.Companion.updateTaltaFen(
    deviceId: String,
    deviceType: String,
    isInTest: Boolean?,
    isBetaTester: Boolean,
    betaStatus: String,
    monitoringParams: SystemMonitoringParameter,
): Observable<Unit> =
    saveTestDevice(deviceId, AndroidDeviceIDs.getInstance().chipID, isInTest == true, isBetaTester, "$deviceType $betaStatus", monitoringParams)

/** The device's type (its model), as the software-test list's entries name it. */
val AndroidDeviceIDs.deviceType: String get() = model

/** Where a device that is not in the test finds help and contact: the beta test's info page. */
val SoftwareTestData.contactInfo: String? get() = betaTestInfoPageUrl

/** The single value of a [Tuple1]. */
val <T> Tuple1<T>.value: T get() = value1

/** Sends [value] on a dialog's message subject. */
fun <T : Any> Subject<T>.trySend(value: T) = onNext(value)

/** [color] in this style. */
fun TextStyle.withColor(color: Color) = copy(color = color)

/** The settings panel: the screen's width, less the side menus ([panelInset]) on its left. */
val TvDimensions.panelWidth: Dp get() = screenWidth
val Dimens.panelInset: Dp get() = SideNavigationDimens.reducedMenuWidth
val Dimens.paddingStart: Dp get() = SideNavigationDimens.contentStartPadding
val Dimens.paddingEnd: Dp get() = endPadding()
fun Dimens.contentInset(expanded: Boolean): Dp = startPadding(expanded)
