package app.module

/** The image the splash screen shows while the modules start: one of the app's assets. */
object SplashResources {
    const val splashScreen = "a_background_load.jpg"
}
