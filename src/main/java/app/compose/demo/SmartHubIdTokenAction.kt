/*
 * Requests an id token for the SmartHub scope string and a fixed client id, then reports the data
 * through DevNotification.D rather than Logger.
 */
package app.compose.demo

import account.Sam3LoggedOutResponse as NoToken
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.tv.sam3.common.TokenScope
import meta.info.cache.ServiceResult

class SmartHubIdTokenAction(
  private val parameter: SystemMonitoringParameter
) : () -> Unit {

  override fun invoke() {
    launchOnMain {
      // getIdTokenForClient takes the raw scope string plus a client id. A stream error becomes a
      // logged-out result, so the report below still runs.
      val token = ApplicationClientSam.getIdTokenForClient(TokenScope.SmartHub.scope, "YOUR_CLIENT_ID", parameter)
        .onErrorReturnItem(ServiceResult(NoToken))
        .awaitFirst()

      DevNotification.D { "getIdToken: ${token.data}" }
    }
  }
}
