/*
 * Defines a subtype of RouterTestSubIntent holding one string. It inherits describeContents, but
 * writes its own payload and unparcels through its own CREATOR.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable

data class RouterTestSub02Intent(
    val data: String = ""
) : RouterTestSubIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterTestSub02Intent> = object : Parcelable.Creator<RouterTestSub02Intent> {
            // Throws on a null string in the parcel instead of using the default value.
            override fun createFromParcel(src: Parcel): RouterTestSub02Intent = 
                RouterTestSub02Intent(src.readString()!!)
            
            override fun newArray(size: Int): Array<RouterTestSub02Intent?> = arrayOfNulls(size)
        }
    }
}
