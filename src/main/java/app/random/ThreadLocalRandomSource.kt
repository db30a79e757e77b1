/*
 * Serves random numbers from the calling thread's ThreadLocalRandom, looked up on every call, so
 * an instance holds no state of its own.
 */
package app.random

import app.random.core.JavaBackedRandom
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : JavaBackedRandom() {

  override fun nextInt(from: Int, until: Int): Int {
    return ThreadLocalRandom.current().nextInt(from, until)
  }

  override fun nextLong(until: Long): Long {
    return ThreadLocalRandom.current().nextLong(until)
  }

  override fun nextLong(from: Long, until: Long): Long {
    return ThreadLocalRandom.current().nextLong(from, until)
  }

  /**
   * The returned generator belongs to the current thread, so callers should use it only on that
   * thread.
   */
  override fun javaRandom(): java.util.Random {
    return ThreadLocalRandom.current()
  }
}
