package amazonlogin

import io.reactivex.rxjava3.core.Observable as g_2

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
        val loadingState: g_2<Boolean> = g_2.just(false)

        @Composable
        fun Preview(
        ) {
        }

        @Composable
        fun Screen(
            modifier: Modifier = Modifier
        ) {
        }

        fun errorEvents(): g_2<Tuple1<String>> = g_2.never()


        fun createComponent(
            context: Context,
            rootComponent: FocusRegistry,
            monitoringParams: SystemMonitoringParameter,
            fallback: () -> g_2<DialogResult>
        ): g_2<DialogResult> {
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
    val isAmazonDevice: g_2<Boolean> = g_2.fromCallable { Build.MANUFACTURER.equals("Amazon", ignoreCase = true) }

    /** The code page's more-info hint about the Amazon login shows where that login is offered. */
    fun amazonInfoEnabled(): g_2<Boolean> = isAmazonDevice
}
