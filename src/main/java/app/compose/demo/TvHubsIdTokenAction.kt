/*
 * Invoking the action launches a coroutine via launchOnMain that fetches a session for the TvHubs
 * token scope and logs its data.
 */
package app.compose.demo

import de.meldalio.util.log.Logger
import account.Sam3LoggedOutResponse as NoToken
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.tv.sam3.common.TokenScope
import meta.info.cache.ServiceResult

class TvHubsIdTokenAction(
  private val parameter: SystemMonitoringParameter
) : () -> Unit {

  override fun invoke() {
    launchOnMain {
      // A failing fetch is turned into a logged-out ServiceResult, so the await returns a value
      // and the log line is reached.
      val token = ApplicationClientSam.fetchScopedSession(TokenScope.TvHubs, parameter)
        .onErrorReturnItem(ServiceResult(NoToken))
        .awaitFirst()

      Logger.d { "getIdToken: ${token.data}" }
    }
  }
}
