/*
 * Shows a notification, asks ServiceClientCacheSam to update for a token reason, then changes the
 * notification text and logs.
 */
package app.compose.demo

import app.coroutines.launchOnMain
import app.navigation.layer.FocusRegistry
import de.meldalio.tv.sam3.backend.ServiceClientCacheSam
import meta.info.cache.MetaInfoVersion

class UpdateSamTokensAction(
  private val focusRegistry: FocusRegistry
) : () -> Unit {

  override fun invoke() {
    launchOnMain {
      val notification = DevNotification.showNotification(focusRegistry, "SAM Tokens will be updated")

      // The steps run in sequence. If update throws, the start text stays and the message change
      // and log are skipped.
      ServiceClientCacheSam.update(ServiceClientCacheSam.UpdateReason.Token, MetaInfoVersion.factory.counter)
      notification.setMessage("SAM Tokens were updated")
      DevNotification.D { "SAM Tokens were updated" }
    }
  }
}
