package amazonlogin

import io.reactivex.rxjava3.core.Observable

import app.dialog.DialogResult
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.tuple.Tuple1

import android.content.Context
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Stand-in entry points that render nothing, emit fixed values and
 * leave the creation of the component to the given fallback.
 */
interface Previews2 {
    companion object {

        /**
         * Created once with false and shared by every caller.
         */
        val loadingState: Observable<Boolean> = Observable.just(false)

        @Composable
        fun Preview(
        ) {
        }

        @Composable
        fun Screen(
            modifier: Modifier = Modifier
        ) {
        }

        fun errorEvents(): Observable<Tuple1<String>> = Observable.never()


        fun createComponent(
            context: Context,
            rootComponent: FocusRegistry,
            monitoringParams: SystemMonitoringParameter,
            fallback: () -> Observable<DialogResult>
        ): Observable<DialogResult> {
            // The fallback runs on every call and its result is returned unchanged. Context,
            // rootComponent and monitoringParams are not used.
            return fallback()
        }
    }
}

/**
 * Whether the login wizard offers the Amazon login: only on an Amazon device (read from the
 * device's manufacturer, as the deep-link resolver does).
 */
object LoginPreviews {
    val isAmazonDevice: Observable<Boolean> = Observable.fromCallable { Build.MANUFACTURER.equals("Amazon", ignoreCase = true) }

    /** The code page's more-info hint about the Amazon login shows where that login is offered. */
    fun amazonInfoEnabled(): Observable<Boolean> = isAmazonDevice
}
