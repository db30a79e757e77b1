package app.text

import android.content.Context

/**
 * The string resource [id], formatted with [args] when there are any.
 */
fun Context.getString2(id: Int, vararg args: Any?): String =
    if (args.isEmpty()) getString(id) else getString(id, *args)
