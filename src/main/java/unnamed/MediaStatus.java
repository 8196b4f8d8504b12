package unnamed;

/**
 * State of the instrument's removable-media jobs, read from its area status.
 */
public class MediaStatus {
    public PanelContext context;

    public MediaStatus(PanelContext context) {
        this.context = context;
    }

    public boolean isArchiveActive() {
        // Each query opens the AreaStatus handle again; no handle is kept between calls.
        return ((AreaStatusHandle) context.open("AreaStatus", 1000, "")).isArchiveActive();
    }

    public boolean isCopyActive() {
        return ((AreaStatusHandle) context.open("AreaStatus", 1000, "")).isCopyActive();
    }
}
