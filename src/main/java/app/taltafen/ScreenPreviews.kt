/*
 * Supplies two composable lambdas for a centered info dialog. One builds a title by reading a
 * string resource, parsing its BBCode through FormattedText, and showing the styled result as
 * AnnotatedText. The other draws an InfoOverlayDialog from centered generic dialog props.
 */
package app.taltafen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.DialogProps
import app.lane.AnnotatedText
import androidx.compose.foundation.layout.ColumnScope
import app.navigation.ResourceIds
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen
import app.taltafen.TaltaFenScreens.TaltaFenContent
import bbcode.FormattedText
import bbcode.appendBBCode

object ScreenPreviews {
    /**
     * Composable because stringResource only resolves during composition; BBCode tags in the
     * resource become spans styled by TaltaFenContent.spanStyles.
     */
    val titleLambda: @Composable ColumnScope.() -> Unit = {
        val text = stringResource(ResourceIds.TOKEN_AMENDMENT)
        val formattedText = appendBBCode(FormattedText.Builder(), text).toFormattedString().annotatedStringOf(*TaltaFenContent.spanStyles)
        AnnotatedText(formattedText)
    }

    /**
     * Forwards the received props unchanged, together with Screen.DEFAULT, to InfoOverlayDialog.
     */
    val pageContentLambda: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        InfoOverlayDialog(Screen.DEFAULT, it)
    }
}
