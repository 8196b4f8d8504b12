package unnamed;

/**
 * Receives the area status of the data server: feature changes, the instrument's local lock, the
 * holders of the four feature locks and the counts of configured items.
 */
public interface StatusListener
{
    /** The data of feature lock type 1 (configuration) changed; -1 = no synchronising indication. */
    void notifyOne(int status);

    /** The data of feature lock type 2 (user screens) changed. */
    void notifyTwo(int status);

    /** The data of feature lock type 3 (input adjust) changed. */
    void notifyThree(int status);

    /** The data of feature lock type 4 (look and feel) changed. */
    void notifyFour(int status);

    /** True while the instrument itself is locked. */
    void setLocked(boolean locked);

    /** Holder of each lock type as the server names it; "" when free. */
    void setHolder1(String holder);

    /**
     * Holder of lock type 2; "" when free, as for setHolder1.
     */
    void setHolder2(String holder);

    /**
     * Holder of lock type 3; "" when free.
     */
    void setHolder3(String holder);

    /**
     * Holder of lock type 4; "" when free.
     */
    void setHolder4(String holder);

    /** Point count of each group, as text. */
    void setPointCounts(String[] counts);

    void setTimerCounts(int counts);

    void setAcyclicCounts(int counts);

    void setUserScreensLevel(int level);
}
