/*
 * Fetches a session for the CliMig token scope and logs its data. Any error from the fetch is
 * replaced by a logged-out result, so the log line still runs.
 */
package app.compose.demo

import de.meldalio.util.log.Logger
import account.Sam3LoggedOutResponse as NoToken
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.tv.sam3.common.TokenScope
import meta.info.cache.ServiceResult

suspend fun cliMigIdTokenCoroutine(parameter: SystemMonitoringParameter) {
  val token = ApplicationClientSam.fetchScopedSession(TokenScope.CliMig, parameter)
    .onErrorReturnItem(ServiceResult(NoToken))
    .awaitFirst()

  Logger.d { "getIdToken: ${token.data}" }
}
