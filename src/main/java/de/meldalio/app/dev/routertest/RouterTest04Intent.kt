/*
 * Defines a stateless router destination. writeToParcel emits one int, and createFromParcel
 * consumes it before returning a new instance.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RouterTest04Intent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The reader ignores this value, so only the fact that one int is written matters, not the
        // number itself.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTest04Intent> = object : Parcelable.Creator<RouterTest04Intent> {
            override fun createFromParcel(src: Parcel): RouterTest04Intent {
                src.readInt()
                return RouterTest04Intent()
            }

            override fun newArray(size: Int): Array<RouterTest04Intent?> = arrayOfNulls(size)
        }
    }
}
