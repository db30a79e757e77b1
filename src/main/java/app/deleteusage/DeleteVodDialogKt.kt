/*
 * Shows a confirmation dialog for deleting a VOD usage right and reports the outcome through the
 * dialog model. The composable lays out a title, an optional channel header, a message and a
 * column with two buttons, all inside nested layer containers. Confirming sends the delete request
 * through the VOD client. On success it saves a bookmark for the linked VOD item if there is one,
 * then emits a confirm event. On error it shows an error notification and emits a dismiss event,
 * and aborting emits a dismiss event without any request.
 */
package app.deleteusage

import io.reactivex.rxjava3.core.Observable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import buttons.defaultButtonStyle
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.ChannelHeader
import de.meldalio.android.testing.TestTags
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import app.dialog.DialogProps
import app.dialog.ConfirmMessage as DialogViewConfirmedEvent
import app.dialog.DismissMessage as DialogViewDismissedEvent
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.keyboard.Spacings.small as buttonColumnArrangement
import app.text.getString2 as stringResource
import app.rx.extensions.logOnEvents
import app.notification.NotificationModel as ServiceNotification
import app.notification.createNotificationService as notificationCenter
import app.recordings.CacheRepository
import app.notification.show
import tv.theme.dialogTitle
import resources.Icons
import resources.Strings
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.themedPadding

@Composable
fun DeleteVodDialog(props: DialogProps<DeleteUsageRightItem>) {
    // The root component is read here during composition because the click lambda runs outside
    // composition and still needs it to build the notification service for the error case.
    val focusManager = LocalRootComponent.current
    val modifier = Modifier
        .fillMaxWidth()
        .themedPadding()
    Box(modifier = modifier) {
        // The context is captured for the same reason: the error handler resolves its message with
        // context.stringResource, because the composable string lookup cannot be called from a
        // callback.
        val context = LocalContext.current
        LayerScope.Container(tag = "DeleteVodDialog") {
            // widthIn caps the dialog body at 1425.dp / 2, which is 712.5dp, and align centers it
            // inside the full-width Box.
            Column(
                modifier =
                containerModifier(Modifier)
                    .widthIn(max = 1425.dp / 2)
                    .align(Alignment.Center)
            ) {
                StringText(
                    text = stringResource(id = Strings.DELETE_VOD_TITLE),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.dialogTitle)
                )
                // The model's message is passed as the channel logo, and the header appears only
                // when it is non-null. The title and subtitle become the channel name and genre.
                val message = props.model.message
                if (message != null) {
                    ChannelHeader(
                        modifier = Modifier.padding(top = 36.dp / 2),
                        channelLogo = message,
                        channelName = props.model.title,
                        channelGenre = props.model.subtitle
                    )
                }

                // Inside this row, weight(1f) gives the message text whatever width the button
                // column leaves, so long text is cut with an ellipsis instead of pushing the
                // buttons aside.
                Row(
                    modifier = Modifier.padding(top = 24.dp / 2),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    StringText(
                        text = stringResource(id = Strings.DELETE_VOD_MESSAGE),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis
                    )
                    LayerScope.Container(tag = "buttons", clearFocusOnResume = true) {
                        // IntrinsicSize.Max sizes the button column to the intrinsic width of its
                        // widest child. The start padding of 24.dp / 2, which is 12dp, separates
                        // the column from the message.
                        Column(
                            modifier = containerModifier(
                                Modifier
                                    .padding(start = 24.dp / 2)
                                    .width(IntrinsicSize.Max)
                            ),
                            verticalArrangement = buttonColumnArrangement
                        ) {
                            ButtonComponents.TaggedButton(
                                tag = "ok",
                                text = stringResource(id = Strings.DELETE_VOD_CONFIRM),
                                icon = Icons.DELETE,
                                style = defaultButtonStyle(),
                                initialFocus = true,
                                testTag = TestTags.PURCHASE_DELETE_CONFIRM_BUTTON,
                                onClick = {
                                    ApplicationClientVod.deleteUsageRights(
                                        props.model.deleteUrl,
                                        props.model.monitoringParameter
                                    ).logOnEvents(DeleteUsageRightItem.logTag(), "deleteUsageRights")
                                        // On failure: notify the user, dismiss the dialog and swallow the error
                                        .onErrorComplete {
                                            // The notification is subscribed on its own and is not
                                            // chained to the delete stream. Returning true makes
                                            // onErrorComplete turn the error into a plain
                                            // completion, so the switchMap and doOnNext below
                                            // never run and no confirm event is sent after a
                                            // failure.
                                            notificationCenter(focusManager).show(
                                                ServiceNotification(
                                                    context.stringResource(Strings.DELETE_VOD_ERROR),
                                                    NotificationType.Error
                                                )
                                            ).subscribe()
                                            // This dismiss event carries "error", while the abort
                                            // button sends "abort", so a listener can tell a
                                            // failed delete from a cancelled one.
                                            props.dialogModel.onNext(DialogViewDismissedEvent("error"))
                                            true
                                        }.switchMap {
                                            // If a VOD item is attached, a bookmark is saved with
                                            // both the position and the duration set to the item's
                                            // duration, falling back to 100000L for each when
                                            // duration is null. With no item,
                                            // Observable.just(Unit) emits once, so the confirm
                                            // still fires.
                                            props.model.vodItem?.let { item ->
                                                CacheRepository.saveBookmark(
                                                    item.details.id,
                                                    item.details.duration ?: 100000L,
                                                    item.details.duration ?: 100000L,
                                                    item.details.title,
                                                    item.details.subtitle,
                                                    item.details.series,
                                                    item.channel,
                                                    item.image,
                                                    item.bookmark?.id,
                                                    props.model.monitoringParameter
                                                )
                                            } ?: Observable.just(Unit)
                                        }.doOnNext {
                                            // take(1L) lets only the first value from the
                                            // delete-and-bookmark chain reach this point, so the
                                            // confirm event is sent at most once. After that first
                                            // value, take completes the stream and disposes its
                                            // upstream.
                                            props.dialogModel.onNext(DialogViewConfirmedEvent("ok"))
                                        }.take(1L).subscribe()
                                }
                            )

                            // Abort only emits a dismiss event tagged "abort". It makes no network
                            // call and leaves the usage right in place.
                            ButtonComponents.TaggedButton(
                                tag = "abort",
                                text = stringResource(id = Strings.ABORT),
                                icon = Icons.ABORT,
                                style = defaultButtonStyle(),
                                initialFocus = false,
                                onClick = {
                                    props.dialogModel.onNext(DialogViewDismissedEvent("abort"))
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
