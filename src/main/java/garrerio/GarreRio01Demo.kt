/*
 * Shows a demo page with a caption and a GarreRio indicator that shows the current time. A
 * coroutine refreshes that time about once per second. Content keeps the time in remembered state
 * and starts the refresh loop. It then hands the state to DemoPageContent inside DemoPageFrame,
 * and each write to the state redraws the indicator.
 */
package garrerio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import app.demo4.DemoPageFrame
import app.ui.indicator.GarreRio
import app.ui.indicator.GarreRioTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import java.util.Calendar
import java.util.Date

interface GarreRio01Demo {

    companion object {

        @Composable
        fun Content() {
            // remember keeps one state object across recompositions; without it every
            // recomposition would create fresh state and lose the ticking time.
            val date = remember { mutableStateOf(Calendar.getInstance().time) }

            // Refresh the shown time once per second
            LaunchedEffect(Unit) {
                while (true) {
                    date.value = Calendar.getInstance().time
                    delay(1000)
                }
            }

            DemoPageFrame {
                DemoPageContent(date)
            }
        }

        @Composable
        private fun DemoPageContent(
            date: MutableState<Date>,
        ) {
            Column {
                StringText(
                    "M_GarreRio",
                    Modifier,
                    style = LocalTextStyle.current.merge(AppTheme.typography.body)
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Reading date.value here subscribes this composable to the state, so each
                // one-second write recomposes the indicator with the new time.
                GarreRioTheme.GarreRio(
                    time = date.value
                )
            }
        }
    }
}
