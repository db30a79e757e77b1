package app.state

/** A value a page keeps across its effects; null until something is stored. */
class ValueHolder<T>(var value: T? = null)
