package app.text

import android.content.Context

/** The string with the given resource id. */
fun Context.getString2(id: Int): String = getString(id)

/** The string with the given resource id, formatted with the arguments. */
fun Context.getFormattedString(id: Int, vararg args: Any?): String = getString(id, *args)
