package text

import android.content.Context

/** The string resource [id] formatted with [args]. */
fun formatString(context: Context, id: Int, vararg args: Any?): String = app.text.getString(context, id, *args)
