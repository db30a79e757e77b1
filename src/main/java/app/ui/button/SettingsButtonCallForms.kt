package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/** The settings subviews' button: [id] is its element id, [text] is shown, [testTag] marks it for tests. */
@Composable
fun Button.T_Button(id: String, text: String, enabled: Boolean, testTag: TestTags?, onClick: () -> Unit) =
    TextButton(
        modifier = if (testTag != null) Modifier.semantics { applyTestTag(testTag) } else Modifier,
        id = id,
        text = text,
        isDisabled = !enabled,
        onClick = onClick,
    )
