package app.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher activity as the main player layer gets it (RootComposable builds one per player
 * layer from `LocalActivity`); the player reads the display's capabilities from it.
 */
class MainNavigation(val activity: AppCompatActivity)
