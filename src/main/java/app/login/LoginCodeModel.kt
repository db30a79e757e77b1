package app.login

import io.reactivex.rxjava3.core.Observable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString
import app.dialog.DialogModel
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import de.meldalio.annotation.identifier.GlobalClassIDs
import java.net.URI

/**
 * Model of a login dialog which presents a code to the user.
 *
 * @param [code] The code that is presented to the user.
 * @param [qrCodeUri] The destination of a QR Code.
 * @param [moreInfoButtonText] The text of the help button.
 * @param [moreInfoHeadline] The headline of the info dialog.
 * @param [moreInfoText] The text of the info dialog.
 */
class LoginCodeModel(
    code: String = "",
    qrCodeUri: String? = null,
    moreInfoButtonText: String? = null,
    moreInfoHeadline: String? = null,
    moreInfoText: AnnotatedString? = null,
) : DialogModel {

    /**
     * The code that is presented to the user.
     */
    val code = mutableStateOf(code)

    /**
     * The uri for the QR Code
     */
    val qrCodeUri = mutableStateOf(qrCodeUri?.let { URI(it) })

    /**
     * Flag if the more info button is visible.
     */
    val moreInfoVisible = mutableStateOf(false)

    /**
     * Flag if the code has run out (the back-channel login demo sets it after 10 s).
     */
    val timedOut = mutableStateOf(false)

    /**
     * The button text of the more info button.
     */
    val moreInfoButtonText = mutableStateOf(moreInfoButtonText)

    /**
     * The headline of the more info dialog.
     */
    val moreInfoHeadline = mutableStateOf(moreInfoHeadline)

    /**
     * The text of the more info dialog.
     */
    val moreInfoText = mutableStateOf(moreInfoText)

    /**
     * The dialog to show if the more info button is pressed
     */
    val moreInfoDialog = mutableStateOf<((DialogServiceApi) -> Observable<DialogResult>)?>(null)

    /**
     * Identifies The Contents of [LoginCodeModel].
     */
    override val classId: GlobalClassIDs = Companion.loginCodeClassId()

    /**
     * Receiver to obtain the Identifier of [LoginCodeModel].
     */
    companion object
}
