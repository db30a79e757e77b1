package localization

import android.content.Context

/** The app's strings in the call form `Localization.getString(context, id)`. */
object Localization {
    fun getString(context: Context, id: Int): String = app.text.getString(context, id)
}
