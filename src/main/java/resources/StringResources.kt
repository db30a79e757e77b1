package resources

import androidx.compose.runtime.Composable

/** The app's strings as the maxi player's lanes read their titles: the resource [id] in the context's language. */
object StringResources {
    @Composable
    fun stringResource(id: Int): String = androidx.compose.ui.res.stringResource(id)
}
