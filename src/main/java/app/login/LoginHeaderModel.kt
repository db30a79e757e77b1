/*
 * Carries the header content of the login welcome card: background and side images, headline, body
 * text and an optional more-info dialog. The primary constructor takes styled text. One secondary
 * constructor wraps a plain string in an AnnotatedString, and the other copies every field from a
 * LoginWelcomeContentModel.
 */
package app.login

import androidx.compose.ui.text.AnnotatedString
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import io.reactivex.rxjava3.core.Observable

/**
 * InfoCard shows the more-info entry only when moreInfoHeadline and moreInfoText are both
 * non-null. When moreInfoButtonText is null, the button text falls back to a string resource. When
 * moreInfoDialog is set, it builds the dialog from a DialogServiceApi.
 */
class LoginHeaderModel(
    val backgroundUrl: String,
    val imageUrl: String?,
    val headline: String,
    val text: AnnotatedString,
    val moreInfoButtonText: String?,
    val moreInfoHeadline: String?,
    val moreInfoText: AnnotatedString?,
    val moreInfoDialog: ((DialogServiceApi) -> Observable<DialogResult>)?,
) {

    constructor(
        backgroundUrl: String,
        imageUrl: String?,
        headline: String,
        text: String,
        moreInfoButtonText: String?,
        moreInfoHeadline: String?,
        moreInfoText: AnnotatedString?,
        moreInfoDialog: ((DialogServiceApi) -> Observable<DialogResult>)?,
    ) : this(
        backgroundUrl, imageUrl, headline, AnnotatedString(text), moreInfoButtonText, moreInfoHeadline, moreInfoText, moreInfoDialog,
    )

    constructor(from: LoginWelcomeContentModel) : this(
        backgroundUrl = from.backgroundUrl,
        imageUrl = from.imageUrl,
        headline = from.headline,
        text = from.text,
        moreInfoButtonText = from.moreInfoButtonText,
        moreInfoHeadline = from.moreInfoHeadline,
        moreInfoText = from.moreInfoText,
        moreInfoDialog = from.moreInfoDialog,
    )
}
