package app.model;

import java.util.Map;

/**
 * One reported event: its type, the app it comes from and its data.
 */
public class EventRecord {
    public String event;
    public String appId;
    /**
     * The values are Objects, so gson writes each one by its runtime type.
     */
    public Map<String, Object> data;

    public EventRecord(String event, String appId, Map<String, Object> data) {
        this.event = event;
        this.appId = appId;
        this.data = data;
    }
}
