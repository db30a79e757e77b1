/*
 * When invoked, the action launches a coroutine via launchOnMain that requests the NflPadi scoped
 * session and logs the returned data.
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

class NflPadiIdTokenAction(
  private val parameter: SystemMonitoringParameter
) : () -> Unit {

  override fun invoke() {
    launchOnMain {
      // onErrorReturnItem swaps any stream error for a logged-out result, so the await yields a
      // value instead of throwing and logging still happens.
      val token = ApplicationClientSam.fetchScopedSession(TokenScope.NflPadi, parameter)
        .onErrorReturnItem(ServiceResult(NoToken))
        .awaitFirst()

      Logger.d { "getIdToken: ${token.data}" }
    }
  }
}
