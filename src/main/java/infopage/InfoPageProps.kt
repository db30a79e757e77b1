/*
 * Bundles an info page's inputs: the button text, the content type, the dialog layer used when
 * opening, and the optional title, description and custom dialog callback.
 */
package infopage

import io.reactivex.rxjava3.core.Observable
import androidx.compose.ui.text.AnnotatedString
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.services.dialog.DialogLayer

class InfoPageProps(
    text: String,
    infoPageContentType: InfoPageContentType,
    dialogLayer: DialogLayer,
    infoPageTitle: String?,
    infoPageDescription: AnnotatedString?,
    infoPageSpecialDialog: ((DialogServiceApi) -> Observable<DialogResult>)?
) {
    val text = text
    val contentType = infoPageContentType
    val dialogLayer = dialogLayer
    val title = infoPageTitle
    val description = infoPageDescription
    /**
     * When non-null and the title is non-empty, this replaces the title and description overlay.
     */
    val specialCb = infoPageSpecialDialog
}
