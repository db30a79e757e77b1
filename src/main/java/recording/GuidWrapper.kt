/*
 * Wraps a single guid string in a class of its own.
 */
package recording

class GuidWrapper(val guid: String)
