package datetime

import android.content.Context
import app.channel2.formatMinuteCount

/** A running time of [minutes] as the metadata lines show it ("90 min", over an hour "2 h 15 min"). */
fun formatDuration(minutes: Long, context: Context): String = context.formatMinuteCount(minutes)
