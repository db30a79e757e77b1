/*
 * Binds to the Sei800 AIDL service in the com.android.tv.settings package through an explicit
 * component intent, and turns the returned binder into a Sei800Aidl interface with asInterface.
 */
package app.powermode

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import f7.ServiceConnectionFactory
import sei800.Sei800Aidl

internal class Sei800ServiceConnection(context: Context) : ServiceConnectionFactory<Sei800Aidl>(
    context,
    Intent().also {
        it.component = ComponentName(
            "com.android.tv.settings",
            "com.android.tv.settings.aidl.dt.Sei800DTAidlService"
        )
    },
    createCb = {
        Sei800Aidl.Stub.asInterface(it)
    }
)
