/*
 * Each call fetches a session for the SmsBrateZo token scope in a coroutine started by
 * launchOnMain, then writes the returned data to the debug log. No value is returned to the
 * caller.
 */
package app.compose.demo

import de.meldalio.util.log.Logger
import account.Sam3LoggedOutResponse
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.tv.sam3.common.TokenScope
import meta.info.cache.ServiceResult

internal class SmsBrateZoTokenLambda(private val parameter: SystemMonitoringParameter) : () -> Unit {
    override fun invoke() {
        launchOnMain {
                // onErrorComplete turns a failure into plain completion with no item, while the
                // other scope lambdas map errors to an item. The logged-out ServiceResult passed
                // to awaitFirst covers that case.
                val e = ApplicationClientSam.fetchScopedSession(TokenScope.SmsBrateZo,parameter).onErrorComplete()
                    .awaitFirst(ServiceResult(Sam3LoggedOutResponse))
                Logger.d { "getIdToken SmsBrateZo: ${e.data}" }
        }
    }
}
