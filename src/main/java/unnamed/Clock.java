package unnamed;

/**
 * The instrument's time in milliseconds. The data server runs on this machine, so the
 * instrument clock is the system clock.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        // Wall-clock time: it jumps if the system clock is set.
        return System.currentTimeMillis();
    }
}
