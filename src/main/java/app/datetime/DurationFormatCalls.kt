package app.datetime

import android.content.Context

/** [value] formatted as [Long.formatLongResource] (the partner lane's call form). */
fun formatLongResource(value: Long, context: Context): String = value.formatLongResource(context)

/** [date]'s time as [tvShortTime] (the comfort feature page's call form). */
fun formatShortTime(date: java.util.Date): String = date.tvShortTime()
