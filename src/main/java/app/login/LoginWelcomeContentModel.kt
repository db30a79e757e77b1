package app.login

import io.reactivex.rxjava3.core.Observable
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.dialog.DialogModel
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Model of the welcome content of the login dialog.
 */
class LoginWelcomeContentModel(
    val backgroundUrl: String,
    val imageUrl: String? = null,
    val headline: String,
    val text: AnnotatedString,
    val moreInfoButtonText: String? = null,
    val moreInfoHeadline: String? = null,
    val moreInfoText: AnnotatedString? = null,
    val moreInfoDialog: ((DialogServiceApi) -> Observable<DialogResult>)? = null,
    val content: @Composable ((DialogProps<LoginWelcomeContentModel>) -> Unit)? = null,
) : DialogModel {

    /**
     * Creates a instance of [LoginWelcomeContentModel].
     *
     * @param [backgroundUrl] The Url of the Background Image.
     * @param [imageUrl] The URL for the Foreground Image.
     * @param [headline] The headline of this content.
     * @param [text] The Text of this content.
     * @param [moreInfoButtonText] The Button Text of the more info button.
     * @param [moreInfoHeadline] The headline of the more info dialog.
     * @param [moreInfoText] The text of the more info dialog.
     * @param [content] Optional custom content of this dialog if null a default content will be used.
     */
    constructor(
        backgroundUrl: String,
        imageUrl: String? = null,
        headline: String,
        text: String,
        moreInfoButtonText: String? = null,
        moreInfoHeadline: String? = null,
        moreInfoText: String,
        content: @Composable ((DialogProps<LoginWelcomeContentModel>) -> Unit)? = null,
    ) :
        this(
            backgroundUrl = backgroundUrl,
            imageUrl = imageUrl,
            headline = headline,
            text = AnnotatedString(text),
            moreInfoButtonText = moreInfoButtonText,
            moreInfoHeadline = moreInfoHeadline,
            moreInfoText = AnnotatedString(moreInfoText),
            content = content,
        )

    /**
     * Identifies the contents of [LoginWelcomeContentModel].
     */
    override val classId: GlobalClassIDs = Companion.loginWelcomeContentClassId()

    /**
     * Receiver to obtain the Identifier of [LoginWelcomeContentModel].
     */
    companion object
}
