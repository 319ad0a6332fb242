/*
 * A Volley retry policy that grows the timeout as DefaultRetryPolicy does, and also spaces out
 * retries. getCurrentTimeout records the time of each call. retry then sleeps on the calling
 * thread until one current timeout has passed since that moment.
 */
package dorlalia.com.twinkle.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import java.util.concurrent.TimeUnit;

public final class ThrottledRetryPolicy extends DefaultRetryPolicy {

    private long lastRequestNanos;

    @Override
    public void retry(VolleyError error) throws VolleyError {
        long requestNeedle = System.nanoTime();
        // This counts the attempt and grows the timeout, and throws once no attempts remain, in
        // which case there is no sleep.
        super.retry(error);
        long timeSinceLastRequestMillis = TimeUnit.NANOSECONDS.toMillis(requestNeedle - lastRequestNanos);
        // The superclass getter is used here so the stored time is not reset. With a grown timeout
        // of 5000 ms and 1200 ms elapsed, the thread sleeps 3800 ms.
        long timeToSleep = super.getCurrentTimeout() - timeSinceLastRequestMillis;
        if (timeSinceLastRequestMillis < super.getCurrentTimeout()) {
            try {
                Thread.sleep(timeToSleep);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public int getCurrentTimeout() {
        lastRequestNanos = System.nanoTime();
        return super.getCurrentTimeout();
    }

    public ThrottledRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

}
