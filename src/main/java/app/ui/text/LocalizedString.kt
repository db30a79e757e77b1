package app.ui.text

import android.content.Context

/** The string resource [id] in [context]'s language. */
fun localizedString(context: Context, id: Int): String = app.text.getString(context, id)
