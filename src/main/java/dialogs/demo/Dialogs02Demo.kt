/*
 * Builds a demo screen of buttons that each open one kind of overlay dialog, or request a PIN
 * through a notifier, and records what comes back in an on-screen list. Most dialog buttons follow
 * the same path: get the dialog service for Layer1 from the root component, show an overlay with a
 * freshly built model, append each emitted event to the remembered list, and end the subscription
 * with takeUntil on a dispose signal. The root component, dispose signal, Android context and
 * theme are read while composing and captured by the click handlers, which run outside
 * composition. The PIN buttons also change their model's state from the event stream. The
 * back-channel login merges the dialog with a timer and a URI lookup that write into the same
 * model.
 */
package dialogs.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.LayerScope as RootContainer
import app.collections.ListPanel
import app.lane.resourceUrl as resourceUri
import app.compose.runtime.rememberDisposeSignal
import app.coroutines.launchOnMain as launchDetached
import app.demo4.DemoPageFrame
import app.dialog.createDialogService as dialogService
import app.login.BackChannelLoginModel
import app.login.LoginViewModel
import app.login.LoginWelcomeContentModel
import app.overlay.BackChannelLoginOverlay
import app.overlay.ChangePinOverlay
import app.overlay.ChangePinOverlayModel
import app.overlay.LoginOverlay
import app.overlay.LoginWelcomeOverlay
import app.overlay.OverlayPinModel
import app.overlay.OverlayTileListModel
import app.overlay.PinEntered
import app.overlay.PinOverlay
import app.overlay.RecordingConfirmationModel
import app.overlay.RecordingConfirmationOverlay
import app.overlay.RecordingSettingsModel
import app.overlay.RecordingSettingsOverlay
import app.overlay.TileDetails
import app.overlay.TileListOverlay
import app.channel.ui.RadioOptionItem as RecordingOption
import app.resources.R
import app.rx.extensions.logEvents
import app.sam.context.ServiceClientContext
import app.services.ServiceLocator
import app.text.getString as localizedString
import tv.theme.AppTheme
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton as DemoButton
import app.ui.layout.demoArrangement
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.app.dev.uidesign.dialogs.Dialogs02DemoIntent
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds no members of its own; the companion object makes Content callable as
 * Dialogs02Demo.Content(ctx) without any implementation of the interface.
 */
interface Dialogs02Demo {
    companion object {

        /**
         * Composes the whole page; ctx is used only for its intent key, which becomes part of the
         * container id.
         */
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, Dialogs02DemoIntent>
        ) {
            // Remembered so the same list survives recomposition; every button's event handler
            // appends to this one instance and the panel at the bottom shows it, so messages from
            // different dialogs pile up in one place.
            val listContent = remember {
                ListPanel.ListProps()
            }

            // Read here during composition because composition locals can't be read inside
            // onClick; the captured component supplies the dialog service for every dialog button.
            val container = LocalRootComponent.current
            // Every subscription below ends with takeUntil(signal), so one emission from this
            // remembered signal disposes all open dialog streams, including the back-channel timer
            // and URI lookup.
            val signal = rememberDisposeSignal()
            // Captured for the recording-settings models and for resolving localized change-PIN
            // messages whenever that verify callback runs.
            val context = LocalContext.current
            DemoPageFrame {
                // The id is the demo's log tag, then two underscores, then the intent key, so a
                // different intent key yields a different container id.
                RootContainer.Container(
                    id = logTag(Dialogs02Demo) + "__" + ctx.intent.key,
                    scrollable = true,
                ) {
                    // Four rows group the buttons: credential login and tiles, PIN entry,
                    // recordings, then other login and PIN flows; the list panel comes last.
                    Column(verticalArrangement = demoArrangement()) {
                        Row(horizontalArrangement = demoArrangement()) {
                            // A new LoginViewModel is created on every click; each event the
                            // overlay emits is added to the list with a "Message Login" prefix.
                            ButtonComponents.DemoButton(
                                testTag = "butLogin",
                                text = "Login User & PWD",
                                onClick = {
                                    container.dialogService(DialogLayer.Layer1)
                                        .show({ LoginOverlay(it) }, LoginViewModel())
                                        .doOnNext { listContent.add("Message Login: $it") }
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Builds ten tiles whose text grows with the index: tile i has i
                            // heading parts and i description lines. For i = 3 the heading is
                            // "Heading Text 1 - Heading Text 2 - Heading Text 3" and the
                            // description holds parts 1 to 3, each ending in a newline. The tiles
                            // are then shown in a tile list overlay.
                            ButtonComponents.DemoButton(
                                testTag = "overlayWithTile",
                                text = "overlayWithTile",
                                onClick = {
                                    val tiles = (1..10).map { i ->
                                        val details = TileDetails(
                                            (1..i).joinToString(" - ") { "Heading Text $it" },
                                            (1..i).joinToString("") { "This is a description - part $it\n" }
                                        )
                                        val title = "Item $i"
                                        // The badge cycles with i % 5: remainder 1 gives the SD
                                        // quality icon, 2 the tile_badge drawable, 3 the UHD icon,
                                        // and 0 or 4 no badge. For example item 7 has remainder 2
                                        // and gets tile_badge, while items 4, 5, 9 and 10 get
                                        // none.
                                        val badge = when (i % 5) {
                                            1 -> Metadata.Constants.VideoQuality.SD.iconRes
                                            2 -> R.drawable.tile_badge
                                            3 -> Metadata.Constants.VideoQuality.UHD.iconRes
                                            else -> null
                                        }
                                        // The badge is null for remainders 0 and 4, the third
                                        // argument is always an empty string, and the details are
                                        // passed by name.
                                        Tiles.TileData(badge, title, "", details = details)
                                    }
                                    container.dialogService(DialogLayer.Layer1)
                                        .show({ TileListOverlay(it) }, OverlayTileListModel(5, tiles))
                                        .doOnNext { listContent.add("Message overlayWithTile: $it") }
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                        }
                        // PIN row: the first two buttons open PinOverlay through the dialog
                        // service, the last two go through the dialog notifier from the service
                        // locator.
                        Row(horizontalArrangement = demoArrangement()) {
                            // Two mechanisms produce a PIN result here. The verify callback passed
                            // to the model returns VERIFICATION_OKAY only for "1111". The doOnNext
                            // handler, on PinEntered, sets VERIFYING and 2500 ms later sets OKAY
                            // only for "2222". The model is put into NORMAL before the overlay is
                            // shown.
                            ButtonComponents.DemoButton(
                                testTag = "butPin1",
                                text = "PIN (only)",
                                onClick = {
                                    val pinModel = OverlayPinModel(
                                        "Der Inhalt \"Blumenkohl\" ist gesperrt, weil FSK Rosenkohl.",
                                        "\u00dcberschrift \ud83e\udd34 ge\u00e4ndert",
                                        image = "https://appassets.androidplatform.net/Images/a_qr_pin_change.png",
                                        verify = { pin ->
                                            if (pin == "1111") {
                                                OverlayPinModel.Result(LoginState.VERIFICATION_OKAY, null, "PIN Eingabe erfolgreich")
                                            } else {
                                                // Any input other than "1111", including an empty
                                                // string, takes this branch and gets the same fixed
                                                // failure message.
                                                OverlayPinModel.Result(
                                                    LoginState.VERIFICATION_FAILED,
                                                    null,
                                                    "Falsche PIN Eingabe.\nSie haben noch 3 Versuche."
                                                )
                                            }
                                        }
                                    )
                                    pinModel.updateState(LoginState.NORMAL)
                                    container.dialogService(DialogLayer.Layer1)
                                        .show({ PinOverlay(it) }, pinModel)
                                        .doOnNext {
                                            // Events of every type are logged, not only PIN
                                            // entries.
                                            listContent.add("Message Pin: $it")
                                            // Only PinEntered carries a pin; the smart cast makes
                                            // it.pin usable inside the launched coroutine.
                                            if (it is PinEntered) {
                                                // Puts the model into the pending state for the 2500
                                                // ms wait before a result is set.
                                                pinModel.updateState(LoginState.VERIFYING)
                                                // simulated verification after a short delay
                                                launchDetached {
                                                    // delay suspends without blocking. Nothing here ties
                                                    // this coroutine to signal, so the state update can
                                                    // still run after the subscription has been
                                                    // disposed.
                                                    delay(2500L)
                                                    // Entering "2222" ends in VERIFICATION_OKAY; "1111"
                                                    // or any other pin ends in VERIFICATION_FAILED once
                                                    // the delay is over.
                                                    pinModel.updateState(
                                                        if (it.pin == "2222") LoginState.VERIFICATION_OKAY else LoginState.VERIFICATION_FAILED
                                                    )
                                                }
                                            }
                                        }
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Same flow as the plain PIN button. The model gets an additional
                            // third text argument before the image URL, a different failure
                            // message, and events logged with a "Message Pin Comfort" prefix.
                            ButtonComponents.DemoButton(
                                testTag = "butPin2",
                                text = "PIN (Comfort)",
                                onClick = {
                                    val pinModel = OverlayPinModel(
                                        "Der Inhalt \"Ultimative Rettungsaktion: Die Welpen sorgen f\u00fcr Abk\u00fchlung; Die Welpen und die verschwundenen Handys\" hat die Alterskennzeichnung \"Ab 99 Jahren\".\nBitte geben Sie zum Freischalten Ihre Benutzer-PIN ein.",
                                        "Bitte geben Sie Ihre PIN ein",
                                        "F\u00fcr 4 Stunden alle Inhalte freischalten und keine Benutzer-PIN mehr abfragen.",
                                        "https://appassets.androidplatform.net/Images/a_qr_pin_change.png",
                                        verify = { pin ->
                                            if (pin == "1111") {
                                                OverlayPinModel.Result(LoginState.VERIFICATION_OKAY, null, "PIN Eingabe erfolgreich")
                                            } else {
                                                OverlayPinModel.Result(
                                                    LoginState.VERIFICATION_FAILED,
                                                    null,
                                                    "Die eingegebene PIN ist nicht korrekt."
                                                )
                                            }
                                        }
                                    )
                                    pinModel.updateState(LoginState.NORMAL)
                                    container.dialogService(DialogLayer.Layer1)
                                        .show({ PinOverlay(it) }, pinModel)
                                        .doOnNext {
                                            listContent.add("Message Pin Comfort: $it")
                                            if (it is PinEntered) {
                                                // Same simulated check as the plain PIN button:
                                                // VERIFYING now, then after 2500 ms OKAY for "2222"
                                                // and FAILED for anything else.
                                                pinModel.updateState(LoginState.VERIFYING)
                                                launchDetached {
                                                    delay(2500L)
                                                    pinModel.updateState(
                                                        if (it.pin == "2222") LoginState.VERIFICATION_OKAY else LoginState.VERIFICATION_FAILED
                                                    )
                                                }
                                            }
                                        }
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Goes through the dialog notifier from the service locator instead of
                            // the local dialog service. Nothing is added to the list, and
                            // takeUntil(signal) still bounds the request.
                            ButtonComponents.DemoButton(
                                testTag = "butPin3",
                                text = "PIN Handler",
                                onClick = {
                                    ServiceLocator.instance().dialogNotifier
                                        .requestPin("PIN Abfrage via Handler")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Comfort variant of the notifier request, given a message, an extra
                            // text and a title; as with the plain request, no result reaches the
                            // list.
                            ButtonComponents.DemoButton(
                                testTag = "butPin3a",
                                text = "PIN Handler CF",
                                onClick = {
                                    ServiceLocator.instance().dialogNotifier
                                        .requestComfortPin(
                                            "PIN Abfrage via Handler",
                                            "F\u00fcr 4 Stunden alle Inhalte freischalten und keine Benutzer-PIN mehr abfragen.",
                                            "Title"
                                        )
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                        }
                        // Recording row; instance and time are computed when this row composes and
                        // shared by all four buttons' models.
                        Row(horizontalArrangement = demoArrangement()) {
                            // Calendar months are zero-based, so the month argument 5 is the sixth
                            // month. This set call leaves seconds and milliseconds at the values
                            // from the moment getInstance ran.
                            val instance = Calendar.getInstance()
                            instance.set(2020, 5, 17, 11, 25)
                            // The same instant as a ZonedDateTime in the system default zone, used
                            // by the recording-settings models; the confirmation models take
                            // instance.time as a Date instead.
                            val time = ZonedDateTime.ofInstant(instance.time.toInstant(), ZoneId.systemDefault())
                            // Single confirmation: end is start plus TimeUnit.HOURS.toMillis(2),
                            // that is 7,200,000 ms, matching the 120-minute duration. Quality is
                            // HD, no options are passed, and events are logged under the
                            // DeleteSingle label.
                            ButtonComponents.DemoButton(
                                testTag = "recConf1",
                                text = "Delete Single",
                                onClick = {
                                    container.dialogService(DialogLayer.Layer1)
                                        .show(
                                            { RecordingConfirmationOverlay(it) },
                                            RecordingConfirmationModel(
                                                "L\u00f6schen best\u00e4tigen",
                                                image = resourceUri(R.drawable.recording_image),
                                                title = "L\u00f6wenzahn Classics",
                                                start = instance.time,
                                                end = Date(instance.time.time + TimeUnit.HOURS.toMillis(2L)),
                                                duration = Duration.ofMinutes(120L),
                                                channel = "ARD",
                                                quality = Metadata.Constants.VideoQuality.HD,
                                                question = "M\u00f6chten Sie die Aufnahme wirklich von Media Receiver l\u00f6schen?"
                                            )
                                        )
                                        .doOnNext { listContent.add("Message Delete Single: $it") }
                                        .logEvents(logTag(Dialogs02Demo), "DeleteSingle")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Series confirmation: unlike Delete Single it passes no end, uses
                            // UHD, and adds two options with ids "single" and "all", the second
                            // with an extra explanatory line. Events go to the list and to
                            // logEvents under the DeleteSeries label.
                            ButtonComponents.DemoButton(
                                testTag = "recConf2",
                                text = "Delete Series",
                                onClick = {
                                    container.dialogService(DialogLayer.Layer1)
                                        .show(
                                            { RecordingConfirmationOverlay(it) },
                                            RecordingConfirmationModel(
                                                "L\u00f6schen best\u00e4tigen",
                                                image = resourceUri(R.drawable.recording_image),
                                                title = "L\u00f6wenzahn Classics",
                                                start = instance.time,
                                                duration = Duration.ofMinutes(120L),
                                                channel = "ARD",
                                                quality = Metadata.Constants.VideoQuality.UHD,
                                                question = "M\u00f6chten Sie die Aufnahme wirklich von Media Receiver l\u00f6schen?",
                                                options = listOf(
                                                    RecordingOption("single", "Nur diese Aufnahme l\u00f6schen"),
                                                    RecordingOption(
                                                        "all",
                                                        "Alle vorhandenen Aufnahmen dieser Serie l\u00f6schen",
                                                        "Die programmierte Serienaufnahme bleibt weiterhin erhalten."
                                                    )
                                                )
                                            )
                                        )
                                        .doOnNext { listContent.add("Message Delete Series: $it") }
                                        .logEvents(logTag(Dialogs02Demo), "DeleteSeries")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Recording settings running from time to 90 minutes later, for
                            // example 11:25 to 12:55. isSeries is left at its default here, and
                            // the captured Android context is passed by name.
                            ButtonComponents.DemoButton(
                                testTag = "recAdd1",
                                text = "Add Series",
                                onClick = {
                                    container.dialogService(DialogLayer.Layer1)
                                        .show(
                                            { RecordingSettingsOverlay(it) },
                                            RecordingSettingsModel(
                                                "Aufnahme hinzuf\u00fcgen",
                                                "L\u00f6wenzahn Classics",
                                                time,
                                                time.plusMinutes(90L),
                                                "ARD",
                                                "Genre",
                                                context = context
                                            )
                                        )
                                        .doOnNext { listContent.add("Message Add1: $it") }
                                        .logEvents(logTag(Dialogs02Demo), "AddRecording")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Same as Add Series except for the genre text and isSeries = false.
                            // Both buttons use the AddRecording log label, so only the list
                            // prefix, Add1 or Add2, tells them apart.
                            ButtonComponents.DemoButton(
                                testTag = "recAdd2",
                                text = "Add Single",
                                onClick = {
                                    container.dialogService(DialogLayer.Layer1)
                                        .show(
                                            { RecordingSettingsOverlay(it) },
                                            RecordingSettingsModel(
                                                "Aufnahme hinzuf\u00fcgen",
                                                "L\u00f6wenzahn Classics",
                                                time,
                                                time.plusMinutes(90L),
                                                "ARD",
                                                "Another Genre",
                                                isSeries = false,
                                                context = context
                                            )
                                        )
                                        .doOnNext { listContent.add("Message Add2: $it") }
                                        .logEvents(logTag(Dialogs02Demo), "AddRecording")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                        }
                        // Last row: back-channel login, welcome content and PIN change.
                        Row(horizontalArrangement = demoArrangement()) {
                            Calendar.getInstance().set(2020, 5, 17, 11, 25)
                            // Merges three sources under one subscription: the overlay's events, a
                            // 10-second timer that sets timedOut to true, and the login URI lookup
                            // for the model's code, which stores its result in model.uri. The code
                            // value is read once, when the click builds the chain.
                            // takeUntil(signal) disposes all three together, and an error from any
                            // source ends the merged stream.
                            ButtonComponents.DemoButton(
                                testTag = "loginBackChannel",
                                text = "BackChannelLogin",
                                onClick = {
                                    val model = BackChannelLoginModel("5LH48ICF")
                                    Observable.merge(
                                        container.dialogService(DialogLayer.Layer1)
                                            .show({ BackChannelLoginOverlay(it) }, model)
                                            .doOnNext { listContent.add("Message Delete Single: $it") },
                                        Observable.timer(10L, TimeUnit.SECONDS)
                                            .doOnNext { model.timedOut.value = true },
                                        ApplicationClientVod.loginUri(model.code.value, ServiceClientContext())
                                            .doOnNext { model.uri.value = it }
                                    )
                                        .logEvents(logTag(Dialogs02Demo), "BC Login")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // Read during composition, like container and context, because the
                            // click handler runs outside composition; the welcome model takes its
                            // header and logo images from this theme.
                            val theme = AppTheme.current
                            // Shows the welcome overlay with heading and body text plus a "more"
                            // section whose moreContent lambda is empty. Events are appended to
                            // the list and logged under the LoginWelcome label.
                            ButtonComponents.DemoButton(
                                testTag = "loginWelcome",
                                text = "LoginWelcome",
                                onClick = {
                                    val welcome = LoginWelcomeContentModel(
                                        theme.headerImage,
                                        theme.logoImage,
                                        "Mehr f\u00fcr alle",
                                        "Mehr Fernsehen, mehr Streaming-Dienste und Partner. TVNOW jetzt im Tarif GarbeLor Smart inklusive.\nMinions ipsum ti aamoo! Hana dul sae bananaaaa. Bananaaaa la bodaaa hahaha poopayee po kass tank yuuu! Hana dul sae para t\u00fa aaaaaah. Jiji bananaaaa!",
                                        moreLabel = "More",
                                        moreText = "and much, much more",
                                        moreContent = {}
                                    )
                                    container.dialogService(DialogLayer.Layer1)
                                        .show({ LoginWelcomeOverlay(it) }, welcome)
                                        .doOnNext { listContent.add("Message Delete Single: $it") }
                                        .logEvents(logTag(Dialogs02Demo), "LoginWelcome")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                            // The verify callback maps the entered PIN to a state and message.
                            // "1111" gives VerifiedWeak; "2222" and "3333" give Failed with
                            // different localized strings; any other PIN gives Verified with an
                            // empty message. The strings are resolved from the captured context
                            // each time the callback runs.
                            ButtonComponents.DemoButton(
                                testTag = "changePin",
                                text = "ChangePin",
                                onClick = {
                                    val model = ChangePinOverlayModel({ pin ->
                                        when (pin) {
                                            "1111" -> ChangePinState.VerifiedWeak to localizedString(context, R.string.change_pin_weak)
                                            "2222" -> ChangePinState.Failed to localizedString(context, R.string.change_pin_rejected)
                                            "3333" -> ChangePinState.Failed to localizedString(context, R.string.change_pin_invalid)
                                            else -> ChangePinState.Verified to ""
                                        }
                                    })
                                    container.dialogService(DialogLayer.Layer1)
                                        .show({ ChangePinOverlay(it) }, model)
                                        .doOnNext { listContent.add("Change PIN: $it") }
                                        .logEvents(logTag(Dialogs02Demo), "changePin")
                                        .takeUntil(signal)
                                        .subscribe()
                                }
                            )
                        }
                        // 450.dp / 2 gives a fixed 225 dp panel showing the messages that the
                        // handlers above collect in listContent.
                        ListPanel.Content(Modifier.height(450.dp / 2), listContent)
                    }
                }
            }
        }

    }
}
