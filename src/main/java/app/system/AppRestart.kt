package app.system

import android.content.Context
import deeplink.restartApp

/** Starts the app anew (after the TV box settings removed this device from the beta test). */
fun relaunchApp(context: Context) = context.restartApp()
