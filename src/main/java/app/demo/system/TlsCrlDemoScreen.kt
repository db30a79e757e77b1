/*
 * Renders a demo screen with one button that requests a host serving a revoked certificate and
 * reports the outcome as a notification. A response that arrives is shown as an error, because
 * reaching the host means revocation was not enforced. A failed request is shown as a success. The
 * request runs as an Rx stream built from a suspend call, is limited to one emission, and is
 * logged under the screen tag.
 */
package app.demo.system

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.lane.TextComposables
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import io.reactivex.rxjava3.kotlin.Observables as RxSource
import app.rx.extensions.logOnEvents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.app.dev.android.system.TlsCrlDemoIntent
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.fromSuspend
import java.net.URI

interface TlsClrDemo {
  companion object {
    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, TlsCrlDemoIntent>) {
      // The notification service is resolved from the root component during composition and
      // captured by the click handler.
      val notificationService = LocalRootComponent.current.notificationService()

      DemoPortalContainer {
        LayerScope.Container(
          id = "${TlsClrDemo.Companion.tag}__${ctx.location.id}",
        ) {
          Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ) {
            TextComposables.StringText(text = "Trying if we respect Certificate Revocation Lists")
            // Half of 32 dp gives a 16 dp gap between the label and the button.
            Spacer(Modifier.height(32.dp / 2))

            StyleCatalog.TaggedButton(
              tag = "tryCrl",
              text = "https://revoked.grc.com/",
              onClick = {
                RxSource.fromSuspend {
                  RestClient.execute(URI("https://revoked.grc.com/"))
                }.doOnNext {
                  // Reaching a host with a revoked certificate means revocation was not enforced
                  notificationService.observe(
                    NotificationModel2(
                      message = it.toString().take(100),
                      notificationType = NotificationType.Error,
                    ),
                  ).subscribe()
                }.doOnError {
                  // A failing request means the revoked certificate was rejected
                  notificationService.observe(
                    NotificationModel2(
                      message = it.toString().take(100),
                      notificationType = NotificationType.Success,
                    ),
                  ).subscribe()
                }.take(1)
                  .logOnEvents(TlsClrDemo.Companion.tag)
                  .subscribe({}, {})
              },
            )
          }
        }
      }
    }
  }
}
