package de.meldalio.app.dev.navigationtest

//region Page05Tags
val Page05Screen.Companion.TAG: String
    get() = "Page05"
//endregion
