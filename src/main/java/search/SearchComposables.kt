/*
 * Defines two composable route lambdas on the secondary navigation holder: one shows the search
 * page for search intents, the other shows the voice search screen for voice search intents.
 */
package search

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.Route
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.intents.VoiceSearchIntent

object SearchComposables {
    val searchBarContent:  @Composable () -> Unit = {
        NavigationHolders.secondaryHolder.Route( SearchIntent::class){
            SearchPage.show(this)
        }
    }

    val search05VoiceContent:  @Composable () -> Unit = {
        NavigationHolders.secondaryHolder.Route( VoiceSearchIntent::class,
            onEnter = { if  (it.location.value.extras.isBlank()) throw IllegalArgumentException("extras missing")},){
            VoiceSearchScreen.Show(this)
        }
    }


}
