/*
 * Invoking the action starts a coroutine through launchOnMain that fetches a session for the
 * Mtvcmp token scope and logs its data.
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

class MtvcmpIdTokenAction(
  private val parameter: SystemMonitoringParameter
) : () -> Unit {

  override fun invoke() {
    launchOnMain {
      // An error from the fetch becomes a logged-out ServiceResult, so a failing stream does not
      // skip the log line below.
      val token = ApplicationClientSam.fetchScopedSession(TokenScope.Mtvcmp, parameter)
        .onErrorReturnItem(ServiceResult(NoToken))
        .awaitFirst()

      Logger.d { "getIdToken: ${token.data}" }
    }
  }
}
