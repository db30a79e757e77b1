/*
 * Each call launches ApplicationClientSam.refreshUserState with the stored parameter through
 * launchOnMain. Any result is ignored, and invoke returns without waiting for it.
 */
package app.compose.demo

import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter

internal class TokenStoreLambda(private val parameter: SystemMonitoringParameter) : () -> Unit {
    override fun invoke() {
        launchOnMain {
            ApplicationClientSam.refreshUserState(parameter)
        }
    }
}
