package app.layertest.notifications

import androidx.compose.runtime.Composable
import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.PromotionButton
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container

// The layer test pages' call forms of the container and button (their parameter names differ
// from the app's other call forms of the same types, so they stand beside the pages).

/** A container whose [onNavigate] hears the focus leave it (its onFocusLeave), as the background tests call it. */
@Composable
internal fun LayerScope.Container(tag: String, onNavigate: (FocusComponent) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, onFocusLeave = onNavigate, content = content)

/** The text button in the form the background tests call it: [tag] is its element id, [displayName] its text. */
@Composable
internal fun StyleCatalog.TaggedButton(tag: String, displayName: String, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = displayName, onClick = onClick)

/** A container whose [onDismiss] hears the focus leave it (its onFocusLeave), as the notification tests call it. */
@JvmName("ContainerOnDismiss")
@Composable
internal fun LayerScope.Container(tag: String, onDismiss: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, onFocusLeave = onDismiss, content = content)

/** A signal subject of the page (it also fires when the page leaves the composition), as the notification tests type it. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun <T : Any> signalFlow(): Observable<T> = app.compose.runtime.signalFlow() as Observable<T>

/** The promotion button in the form the dialog tests call it: [key] is its tag. */
@JvmName("PromotionButtonKey")
@Composable
internal fun StyleCatalog.PromotionButton(key: String, label: String, onClick: () -> Unit) =
    PromotionButton(tag = key, label = label, onClick = onClick)
