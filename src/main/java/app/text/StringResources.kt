package app.text

import android.content.Context
import android.content.res.Resources

/**
 * The string resource [id], formatted with [args] when there are any.
 */
fun Context.getString2(id: Int, vararg args: Any?): String =
    if (args.isEmpty()) getString(id) else getString(id, *args)

/** The string resource [id] (the recordings page's notifications). */
fun Context.getLocalizedString(id: Int): String = getString(id)

/** The string with the given resource id, formatted with the arguments. */
fun Context.getFormattedString(id: Int, vararg args: Any?): String = getString(id, *args)

fun Resources.getFormattedString(id: Int, vararg args: Any?): String = getString(id, *args)

@JvmName("formattedStringOf")
fun getFormattedString(context: Context, id: Int, vararg args: Any?): String = context.getString(id, *args)

/** The string resource [id] of [context], formatted with [args] when there are any. */
fun getString(context: Context, id: Int, vararg args: Any?): String = context.getString2(id, *args)

/** [Context.getString2] with the context as the first argument, as the EPG page model calls it. */
@JvmName("getString2Of")
fun getString2(context: Context, id: Int, vararg args: Any?): String = context.getString2(id, *args)

/** The string resource [id] (the settings menus' entry labels). */
@JvmName("resourceStringOf")
fun Context.getResourceString(id: Int): String = getString(id)

/** The string [id] in [context]'s language, in the menus' call form. */
@JvmName("getLocalizedStringOf")
fun getLocalizedString(context: Context, id: Int): String = context.getLocalizedString(id)

/** [Context.getResourceString] with the context as the first argument, as the cloud storage page calls it. */
fun getResourceString(context: Context, id: Int): String = context.getResourceString(id)
