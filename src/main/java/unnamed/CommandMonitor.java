package unnamed;

/**
 * Counts remote commands in progress, so a disconnect can wait for them to finish before exiting.
 */
public final class CommandMonitor
{
    private static int running = 0;

    /**
     * Each begin must be paired with one end.
     */
    public static synchronized void begin()
    {
        running++;
    }

    public static synchronized void end()
    {
        // Extra end calls never take the count below zero.
        if (running > 0)
            running--;
    }

    public static synchronized boolean isRunning()
    {
        return running > 0;
    }
}
