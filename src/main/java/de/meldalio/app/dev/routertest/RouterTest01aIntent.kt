/*
 * Defines a router destination holding one string. As a data class, two instances with equal data
 * compare equal, and the parcel form is just that string.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class RouterTest01aIntent(
    val data: String
) : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads this single string back, so the two must stay in step.
        dest.writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTest01aIntent> = object : Parcelable.Creator<RouterTest01aIntent> {
            override fun createFromParcel(src: Parcel): RouterTest01aIntent =
                RouterTest01aIntent(src.readString()!!)

            override fun newArray(size: Int): Array<RouterTest01aIntent?> = arrayOfNulls(size)
        }
    }
}
