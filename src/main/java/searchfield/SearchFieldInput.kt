package searchfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import app.badge.EditableTextState
import app.input.TextInput
import app.keyboard2.SearchField
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/** The search field's text, as the search page hands it to the field and the keyboard. */
typealias SearchFieldState = EditableTextState

/** The search page's input line [id]: the text of [state]; [neighbors] lead the focus on, [testTag] marks it. */
@Composable
fun SearchField.Input(id: String, state: SearchFieldState, neighbors: NavigationOverrides, testTag: TestTags) =
    TextInput(modifier = Modifier.semantics { applyTestTag(testTag) }, id = id, state = state, navigation = neighbors)
