/*
 * Router target with no properties, parcelled as one int and restored by the nested creator, which
 * consumes the int and yields a new instance.
 */
package de.meldalio.app.dev.composabletests.legacycomponents

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class WebViewDemoIntent : MainRouterIntent {
    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<WebViewDemoIntent> {
        override fun createFromParcel(parcel: Parcel): WebViewDemoIntent {
            // Skips the marker written by writeToParcel
            parcel.readInt()
            return WebViewDemoIntent()
        }

        override fun newArray(size: Int): Array<WebViewDemoIntent?> {
            // The size comes from the caller, and every slot is null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewDemoIntent> = ParcelCreator()
    }
}
