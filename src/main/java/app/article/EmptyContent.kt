package app.article

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.ScopedFocusComponent

/**
 * What an article without sections shows: the page's backdrop and title only, with this empty
 * element holding the focus, so the page still takes BACK and the other keys.
 */
@Composable
fun ScopedFocusComponent.EmptyContent() {
    Box(Modifier.fillMaxSize().applyFocusModifier().modifyFocus().focusable())
}
