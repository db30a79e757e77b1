package app.ui.button

import androidx.compose.runtime.Composable
import de.meldalio.android.testing.TestTags
import app.navigation.layer.FocusComponent

/**
 * The overlay's confirm/abort button (app.overlay.OverlaySingletons): a button [id] with its
 * [text], [icon] and [style], tagged [testTag]; hands on to [TaggedButton].
 */
@Composable
fun StyleCatalog.ActionButton(
    id: String,
    text: String,
    icon: Int?,
    style: ButtonBehavior?,
    testTag: TestTags?,
    onClick: () -> Unit,
) = TaggedButton(tag = id, text = text, icon = icon, style = style, testTag = testTag, onClick = onClick)

/** The overlay setup screen's text button [tag] with its [text]; [isPrimary] takes the primary M style. */
@Composable
fun StyleCatalog.Button(tag: String, text: String, isPrimary: Boolean = false, onClick: () -> Unit) =
    TaggedButton(tag = tag, text = text, style = if (isPrimary) primaryMStyle(text, null) else null, onClick = onClick)

/** The live player's overlay button (LockedLtvPage), its overlay's one button, which takes the focus: [title] is shown, OK runs [onAction], [onFocusEvent] runs as the focus leaves it. */
@Composable
fun StyleCatalog.ActionButton(id: String, title: String, testTag: TestTags?, onFocusEvent: (FocusComponent) -> Unit, onAction: () -> Unit) =
    TaggedButton(tag = id, text = title, autofocus = true, testTag = testTag, onFocusLost = onFocusEvent, onClick = onAction)
