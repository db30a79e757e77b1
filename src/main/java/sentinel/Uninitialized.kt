package sentinel

/**
 * A marker value that stands for "never set"; each instance equals only itself.
 */
class Uninitialized
