package monitoring

import androidx.compose.runtime.Composable
import app.monitoring.context.ValueProvider
import valraren.ValraRenScreen

/** A monitored section of a page: its attributes join those of the enclosing levels (ValraRenScreen's layout level). */
object MonitoredSection {
    @Composable
    fun Container(attributes: List<ValueProvider<*>>, content: @Composable () -> Unit) =
        ValraRenScreen.ValraRenLayout(attributes, content)
}
