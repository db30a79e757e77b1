package de.meldalio.app.dev.navigationtest

//region Page04Tags
val Page04Screen.Companion.TAG: String
    get() = "Page04"
//endregion
