/*
 * Holds ready-made composable lambdas for a dialog. Three slots render the centered generic
 * overlay model through InfoOverlayDialog on Screen.DEFAULT, the body slot renders an article
 * model, and confirmDialog draws a full-width button that reports its press through a subject. The
 * ColumnScope argument of confirmDialog is ignored, so where the button is placed is left to the
 * caller's column.
 */
package app.channel2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.article.ArticleDialogModel
import app.dialog.ConfirmMessage as ButtonResult
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.overlay.InfoOverlayDialog
import app.overlay.Screen
import app.article.showArticleDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.button.FillWidthStyle
import androidx.compose.foundation.layout.ColumnScope
import io.reactivex.rxjava3.subjects.Subject

/**
 * Composable lambdas for dialog contents and the confirm button.
 */
object TileComposables {

    /**
     * The header, footer and action slots have identical bodies, so each one renders the same way
     * as the other two.
     */
    val headerContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        InfoOverlayDialog(Screen.DEFAULT, it)
    }
    /**
     * This is the only slot typed for ArticleDialogModel, and it is shown through the
     * showArticleDialog extension on Screen.DEFAULT.
     */
    val bodyContent: @Composable (DialogProps<ArticleDialogModel>) -> Unit = {
        Screen.DEFAULT.showArticleDialog(it)
    }
    val footerContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        InfoOverlayDialog(Screen.DEFAULT, it)
    }
    val actionContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit = {
        InfoOverlayDialog(Screen.DEFAULT, it)
    }

    /**
     * The button's tag and the ButtonResult passed to message.onNext both use "confirm". The result
     * text is what identifies which button was pressed.
     */
    val confirmDialog: @Composable (ColumnScope, Subject<DialogResult>) -> Unit = { _, message ->
        ButtonComponents.TaggedButton(
                tag = "confirm",
                text = stringResource(R.string.confirm_button),
                style = FillWidthStyle,
                onClick = { message.onNext(ButtonResult("confirm")) },
        )
    }
}
