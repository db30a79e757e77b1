/*
 * Uses StringHashSerializer with the type "MD5"; decoding returns the stored text unchanged.
 */
package serializers

object Md5HashSerializer : StringHashSerializer("MD5")
