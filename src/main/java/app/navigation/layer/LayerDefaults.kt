package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** The defaults of a page's layer. */
object LayerDefaults

/** The layer's header: the title a page shown in the layer sets (none at first). */
@Composable
fun LayerDefaults.rememberLayerHeader(): MutableState<String?> = remember { mutableStateOf(null) }
