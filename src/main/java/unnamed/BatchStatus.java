package unnamed;

/** The batch of one group as the data server reports it. */
public class BatchStatus
{
    /** A batch has been run in this group. */
    public boolean hasRun;
    /**
     * A batch is running now. Its fields cannot be edited and only Stop acts.
     */
    public boolean running;
    /** Batches are in use for the group. */
    public boolean active;
    /** Batch field texts, and the label of each. */
    public String[] values = new String[0];
    public String[] labels = new String[0];
}
