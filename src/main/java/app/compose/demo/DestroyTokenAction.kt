/*
 * When invoked, the action shows a notification and passes the first value observed from
 * CacheRepository to CtsSetTokenConsumer with a fixed token string. It then changes the
 * notification text and logs the outcome.
 */
package app.compose.demo

import app.coroutines.launchOnMain
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.recordings.CacheRepository
import app.compose.demo.TokensComposables.DestroyTokensContent.CtsTokenErrorAction.CtsTokenErrorLogPredicate

class DestroyTokenAction(
  private val focusRegistry: FocusRegistry,
  private val parameter: SystemMonitoringParameter
) : () -> Unit {

  override fun invoke() {
    launchOnMain {
      val notification = DevNotification.showNotification(focusRegistry, "CTS Token will be destroyed")

      // take(1L) limits the work to a single emission, so later cache updates neither rewrite the
      // token nor touch the notification again.
      CacheRepository.observe(parameter).take(1L)
        .doOnNext(CtsSetTokenConsumer("YOUR_CTS_TOKEN"))
        // Reached only after the token write succeeded; on an error the start text stays.
        .doOnNext {
          notification.setMessage("CTS Token was destroyed")
          DevNotification.D { "CTS Token was destroyed" }
        }
        .onErrorComplete(CtsTokenErrorLogPredicate)
        .subscribe()
    }
  }
}
