package app.channel2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.article.ArticleDialog
import app.article.ArticleDialogModel
import app.dialog.ButtonResult
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.OverlayDialogs
import app.ui.button.Buttons
import app.ui.button.DialogButton
import app.ui.button.fillWidthStyle

/**
 * Composable lambdas for dialog contents and the confirm button.
 */
object TileComposables {

    /**
     * The header, footer and action contents all render the same InfoOverlayDialog. Only
     * bodyContent renders an ArticleDialog.
     */
    val headerContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        OverlayDialogs.InfoOverlayDialog(it)
    }
    val bodyContent: @Composable (DialogProps<ArticleDialogModel>) -> Unit = {
        OverlayDialogs.ArticleDialog(it)
    }
    val footerContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        OverlayDialogs.InfoOverlayDialog(it)
    }
    val actionContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        OverlayDialogs.InfoOverlayDialog(it)
    }

    /**
     * The button's tag and the ButtonResult passed to message.q both use "confirm". The result
     * text is what identifies which button was pressed.
     */
    val confirmDialog: @Composable z.e_2.(ad.e_2<DialogResult>) -> Unit = { message ->
        Buttons.DialogButton(
                tag = "confirm",
                text = stringResource(R.string.confirm_button),
                style = fillWidthStyle(),
                onClick = { message.q(ButtonResult("confirm")) },
        )
    }
}
