/*
 * Registry.instance exposes one shared Standard; private constructors make each companion's value
 * the single Standard or Token created here.
 */
package app.function

interface Registry {
    class Standard private constructor() : Registry {
        companion object {
            internal val standardInstance = Standard()
        }
    }

    class Token private constructor() {
        companion object {
            val instance = Token()
        }
    }

    companion object {
        val instance: Standard = Standard.standardInstance
    }
}
