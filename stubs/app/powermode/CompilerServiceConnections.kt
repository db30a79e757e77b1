package app.powermode

import android.content.Context
import java.io.Closeable

/*
 * Stand-ins for the set-top boxes' package compile services (vendor firmware on the G1, G6, G7
 * and G8 models, bound over AIDL), which no registry serves and the JVM host has not: no compile
 * runs and no result comes back.
 */

/** The G1 box's compile service. */
class G1ServiceConnection(context: Context) : Closeable {
    fun compilePackage(packageName: String): String? = null

    /** Starts the box's background compile job of all packages. */
    fun backgroundCompile(): String? = null

    override fun close() {}
}

/** The G6 box's compile service. */
class G6ServiceConnection(context: Context) : Closeable {
    fun compilePackage(packageName: String): String? = null

    override fun close() {}
}

/** The G7 box's compile service. */
class G7ServiceConnection(context: Context) : Closeable {
    fun compilePackage(packageName: String): String? = null

    /** Starts the box's background compile job of all packages. */
    fun backgroundCompile(): String? = null

    override fun close() {}
}

/** The G8 boxes' compile service. */
class G8ServiceConnection(context: Context) : Closeable {
    fun compilePackage(packageName: String): String? = null

    override fun close() {}
}
