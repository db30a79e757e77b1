/*
 * SingletonHolder.instance exposes one shared Default; private constructors make each companion's
 * value the single Default or Marker created here.
 */
package app.function

interface SingletonHolder {
    class Default private constructor() : SingletonHolder {
        companion object {
            internal val defaultInstance = Default()
        }
    }

    class Marker private constructor() {
        companion object {
            val instance = Marker()
        }
    }

    companion object {
        val instance: Default = Default.defaultInstance
    }
}
