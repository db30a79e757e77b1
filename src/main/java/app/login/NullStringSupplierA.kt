/*
 * Singleton zero-argument function whose invoke always returns null.
 */
package app.login

internal object NullStringSupplierA : Function0<String?> { override fun invoke(): String? = null }
