package app.core.source;

/**
 * An item of the remote config that names a source prototype of the app config by its id; the
 * prototype is bound to it once both configs are loaded.
 */
public class SourceItem {
    public String sourceId;
    /**
     * Transient, so gson neither reads nor writes it; it is bound only through setSource.
     */
    public transient SourceInfo source;

    public String getSourceId() {
        return sourceId;
    }

    public void setSource(SourceInfo source) {
        this.source = source;
    }
}
