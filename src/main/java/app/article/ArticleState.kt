/*
 * Compose state shared by the three article models, each writing it from its load chain.
 */
package app.article

import androidx.compose.runtime.MutableState
import app.login.QrCodeSvgData

interface ArticleState {
    val isLoading: MutableState<Boolean>
    val backgroundImageUrl: MutableState<String?>
    val title: MutableState<String>
    val items: MutableState<List<ArticleSection>>
    val page: MutableState<QrCodeSvgData?>
}
