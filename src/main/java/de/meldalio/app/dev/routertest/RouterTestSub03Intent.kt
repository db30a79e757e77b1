/*
 * Defines a RouterTestSubIntent subtype with one defaulted string, whose parcel payload is that
 * string alone instead of the parent's int.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable

data class RouterTestSub03Intent(
    val data: String = ""
) : RouterTestSubIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestSub03Intent> = object : Parcelable.Creator<RouterTestSub03Intent> {
            override fun createFromParcel(src: Parcel): RouterTestSub03Intent = 
                RouterTestSub03Intent(src.readString()!!)
            
            override fun newArray(size: Int): Array<RouterTestSub03Intent?> = arrayOfNulls(size)
        }
    }
}
