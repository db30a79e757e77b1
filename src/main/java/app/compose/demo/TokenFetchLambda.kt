/*
 * Each call runs cliMigIdTokenCoroutine with the stored parameter in a coroutine from
 * launchOnMain, and invoke does not wait for it.
 */
package app.compose.demo

import app.coroutines.launchOnMain
import app.monitoring.context.SystemMonitoringParameter

internal class TokenFetchLambda(private val parameter: SystemMonitoringParameter) : () -> Unit {
    override fun invoke() {
        launchOnMain {  cliMigIdTokenCoroutine((parameter)) }
    }
}
