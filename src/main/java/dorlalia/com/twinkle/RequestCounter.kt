package dorlalia.com.twinkle

import java.util.concurrent.TimeUnit

/**
 * Tokens of LocationManager2's pending location timeouts, and how old a cached location may be.
 */
object RequestCounter {
    var count = 0

    /**
     * 10 minutes is 600,000,000,000 ns.
     */
    val maxLocationAgeNanos = TimeUnit.MINUTES.toNanos(10)
}
