/*
 * Each call launches ApplicationClientSam.updateSession with the stored parameter through
 * launchOnMain. Invoke returns without waiting, and nothing is logged or returned.
 */
package app.compose.demo

import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter

internal class TokenRefreshLambda(private val parameter: SystemMonitoringParameter) : () -> Unit {
    override fun invoke() {
        launchOnMain { ApplicationClientSam.updateSession(parameter) }
    }
}
