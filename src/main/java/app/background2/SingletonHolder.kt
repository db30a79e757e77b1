/*
 * Marker interface whose named companion object is itself an instance of the interface.
 */
package app.background2

public interface SingletonHolder {

    public companion object Singleton : SingletonHolder
}
