/*
 * Holds a composable that passes article dialog props to showArticleDialog on the default screen.
 */
package app.login2

import app.article.ArticleDialogModel
import app.article.showArticleDialog
import app.dialog.DialogProps
import app.overlay.Screen
import androidx.compose.runtime.Composable

object LoginWizardHeaderHolder {

    val content: @Composable (DialogProps<ArticleDialogModel>) -> Unit = {
        Screen.DEFAULT.showArticleDialog(it)
    }
}
