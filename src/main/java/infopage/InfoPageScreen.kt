/*
 * Composables that place an info hint button on screen and open the page's dialog from it.
 * InfoPage builds a presenter from its arguments and remembers it, binds the blue and info keys to
 * the presenter's dispatch, and shows the button only while the presenter reports its dialog as
 * visible. The other two functions adapt their arguments and forward to InfoPage: one wraps a
 * plain-string description, the other maps the info area's parameter names.
 */
package infopage

import io.reactivex.rxjava3.core.Observable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.keyboard.KeyButton
import app.navigation.DrawableIds
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer

@Composable
fun InfoPage(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    dialogLayer: DialogLayer,
    infoPageContentType: InfoPageContentType,
    onLeft: ((FocusComponent) -> Unit)? = null,
    onRight: ((FocusComponent) -> Unit)? = null,
    navigationOverrides: NavigationOverrides? = null,
    title: String? = null,
    description: AnnotatedString? = null,
    specialDialog: ((DialogServiceApi) -> Observable<DialogResult>)? = null,
) {
    val rootComponent = LocalRootComponent.current
    // Keyed only on text, title, description and callback; a change to the content type, dialog
    // layer or root component alone keeps the old presenter and its props.
    val presenter = remember(text, title, description, specialDialog) {
        InfoPagePresenter(
            props = InfoPageProps(
                text = text,
                infoPageContentType = infoPageContentType,
                dialogLayer = dialogLayer,
                infoPageTitle = title,
                infoPageDescription = description,
                infoPageSpecialDialog = specialDialog,
            ),
            rootComponent = rootComponent
        )
    }

    // The keys trigger dispatch even while the button is hidden; with nothing pending, the call
    // has no effect.
    LayerScope.Key(
        filter = KeyFilter(listOf(KeyCodeConfig.BLUE_KEY, KeyCodeConfig.INFO_KEY))
    ) {
        presenter.dispatchPendingDialog()
    }

    // Visibility is read from Compose state, so a call to setDialogVisible recomposes this branch.
    if (presenter.isDialogVisible) {
        KeyButton(
            modifier = modifier,
            id = "hint_$id",
            iconRes = DrawableIds.infoHint,
            navigation = navigationOverrides,
            text = presenter.props.text,
            onClick = {
                presenter.dispatchPendingDialog()
            }
        )
    }
}

/**
 * Wraps the plain description as an unstyled AnnotatedString and passes no special dialog, so a
 * dialog opens only when the title and the description are both non-empty.
 */
@Composable
fun InfoPageWithDescription(
        modifier: Modifier = Modifier,
        id: String,
        text: String,
        dialogLayer: DialogLayer,
        infoPageContentType: InfoPageContentType,
        onLeft: ((FocusComponent) -> Unit)? = null,
        onRight: ((FocusComponent) -> Unit)? = null,
        navigationOverrides: NavigationOverrides? = null,
        title: String? = null,
        infoPageDescription: String
) {

    InfoPage(
        modifier = modifier,
        id = id,
        text = text,
        dialogLayer = dialogLayer,
        infoPageContentType = infoPageContentType,
        onLeft = onLeft,
        onRight = onRight,
        navigationOverrides = navigationOverrides,
        title = title,
        description = infoPageDescription.let { AnnotatedString.Builder(it).toAnnotatedString() }
    )
}

/**
 * The info page in the info area's call form: [title] is the button's text, [headLineText] and
 * [infoPageEntries] the page's title and body; [layer] and [source] are its dialog layer and kind.
 */
@Composable
fun InfoPageScreen(
    modifier: Modifier = Modifier,
    id: String,
    title: String,
    layer: DialogLayer,
    source: InfoPageContentType,
    headLineText: String,
    infoPageEntries: AnnotatedString,
) = InfoPage(modifier, id, title, layer, source, title = headLineText, description = infoPageEntries)
