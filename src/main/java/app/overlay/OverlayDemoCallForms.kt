package app.overlay

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.channel.ui.RadioOptionItem
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.login.LoginCodeModel
import app.login.LoginCodeScreen
import app.login.LoginDialog
import app.login.LoginViewModel
import app.login.LoginWelcomeContentModel
import app.login.WelcomeScreen
import de.meldalio.android.compose.ui.molecules.Metadata
import tv.theme.AppTheme
import tv.theme.TvDimensions
import java.time.Duration
import java.time.ZonedDateTime
import java.util.Date

// The overlay dialogs under the names the specialized dialogs demo shows them by, each on the default screen.

@Composable
fun LoginOverlay(props: DialogProps<LoginViewModel>) = LoginDialog(props)

@Composable
fun BackChannelLoginOverlay(props: DialogProps<LoginCodeModel>) = Screen.DEFAULT.LoginCodeScreen(props)

@Composable
fun LoginWelcomeOverlay(props: DialogProps<LoginWelcomeContentModel>) = Screen.DEFAULT.WelcomeScreen(props)

@Composable
fun PinOverlay(props: DialogProps<OverlayPinModel>) = Screen.DEFAULT.PinScreen(props)

@Composable
fun RecordingConfirmationOverlay(props: DialogProps<OverlayRecordingConfirmationModel>) = Screen.DEFAULT.showRecordingConfirmation(props)

@Composable
fun RecordingSettingsOverlay(props: DialogProps<RecordingSettingsModel>) = Screen.DEFAULT.RecordingSettingsDialog(props)

@Composable
fun <TItem : InfoTileModel> TileListOverlay(props: DialogProps<OverlayTileListModel<TItem>>) = Screen.DEFAULT.OverlayWithTileModel(props)

// The same dialogs in the previews' form `Name(screen, props)`.

@Composable
fun showRecordingConfirmation(screen: Screen, props: DialogProps<OverlayRecordingConfirmationModel>) = screen.showRecordingConfirmation(props)

@Composable
fun RecordingSettingsDialog(screen: Screen, props: DialogProps<RecordingSettingsModel>) = screen.RecordingSettingsDialog(props)

/** The change-PIN dialog ([ChangePinOverlay]) in the previews' form; it draws on its own screen. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ChangePinDialog(screen: Screen, props: DialogProps<ChangePinOverlayModel>) = ChangePinOverlay(props)

/** The tile overlay ([Screen.OverlayWithTileModel]) in the previews' form `OverlayWithTileModel.Content(screen, props)`. */
object OverlayWithTileModel {
    @Composable
    fun <TItem : InfoTileModel> Content(screen: Screen, props: DialogProps<OverlayTileListModel<TItem>>) = screen.OverlayWithTileModel(props)
}

/** A tile's heading and description, as the specialized dialogs demo names them. */
typealias TileDetails = SimpleInfoTile

/** The info a tile of the tile overlay carries (its heading and description). */
typealias ListProps = InfoTileModel

/** A tile info's heading, as the tile overlay shows it above the tiles. */
val InfoTileModel.title: String get() = heading

/** The tile overlay's distance from the screen's end, top and bottom: the theme's screen paddings. */
val TvDimensions.screenPaddingEnd: Dp get() = horizontalPadding
val TvDimensions.screenPaddingTop: Dp get() = verticalPadding
val TvDimensions.screenPaddingBottom: Dp get() = verticalPadding

/** The colour the tile overlay hands its tile list (the theme's highlight colour). */
object EpgPageModel {
    @Composable
    fun playColor(): Color = AppTheme.colors.magenta
}

/** A tile's selection in the tile overlay's form: the tile [value] at the index [row]. */
fun <TItem> DialogMessageSelectedItemOK(value: TItem, row: Int) = DialogMessageSelectedItemOK(item = value, position = row)

/** Sent by the PIN overlay's caller when a PIN is entered (the specialized dialogs demo checks it itself). */
data class PinEntered(val pin: String) : DialogResult

/** The PIN overlay's model in the demo's form: [image] is its QR code, [verify] checks an entered PIN. */
fun OverlayPinModel(
    message: String,
    title: String?,
    comfortFeatureText: String? = null,
    image: String?,
    verify: suspend (String) -> OverlayPinModel.VerifyPinResult,
): OverlayPinModel = OverlayPinModel(message, title, comfortFeatureText, qrCodeUrl = image, verifyPinCallback = verify)

/**
 * The recording confirmation's model in the demo's form: [heading] is the dialog's title, [title] the
 * recording's, [image] its picture, [question] the confirmation text and [options] its choices.
 */
fun RecordingConfirmationModel(
    heading: String,
    image: String?,
    title: String,
    start: Date,
    end: Date? = null,
    duration: Duration,
    channel: String,
    quality: Metadata.Constants.VideoQuality,
    question: String,
    options: List<RadioOptionItem> = emptyList(),
) = OverlayRecordingConfirmationModel(
    heading, logoUrl = image, itemText = title, itemTime = start, itemEndTime = end, itemLength = duration,
    itemChannel = channel, itemQuality = quality, confirmationText = question, confirmationOptions = options,
)

/** The recording settings' model in the demo's form: [isSeries] asks for a series recording. */
fun RecordingSettingsModel(
    title: String,
    subtitle: String?,
    startTime: ZonedDateTime?,
    endTime: ZonedDateTime?,
    description: String?,
    imageUrl: String?,
    isSeries: Boolean,
    context: Context,
) = RecordingSettingsModel(title, subtitle, startTime, endTime, description, imageUrl, isSeriesRecording = isSeries, context = context)

/**
 * The recording settings page's model: the stored buffers and modes with the configured buffer options, every series
 * mode offered; the page has no broadcast ([epgEntryId] names none) and no dialog to close ([onClose]).
 */
@Suppress("UNUSED_PARAMETER")
fun RecordingSettingsModel(
    epgEntryId: String, startBuffer: Duration, stopBuffer: Duration,
    seriesTimeMode: de.meldalio.android.compose.ui.templates.overlay.SeriesTimeMode, deleteMode: de.meldalio.android.compose.ui.templates.overlay.DeleteMode,
    startBufferOptions: List<Duration>?, stopBufferOptions: List<Duration>?, context: Context, onClose: (() -> Unit)?,
) = RecordingSettingsModel(
    title = "", preBufferSelectedMinutes = startBuffer, postBufferSelectedMinutes = stopBuffer, recordSeriesMode = seriesTimeMode,
    deleteMode = deleteMode, preBufferOptions = startBufferOptions, postBufferOptions = stopBufferOptions, context = context,
)

/** [RecordingSettingsButtons] as the recording settings page calls it: [onChange] hears each selection. */
@Composable
fun RecordingSettingsButtons(modifier: androidx.compose.ui.Modifier, model: RecordingSettingsModel, onChange: (String, Int, app.badge.GeneralSelectionButtonOption) -> Unit) =
    RecordingSettingsButtons(modifier = modifier, model = model, onResult = onChange)
