/*
 * Plain mutable holder for one recording's list data: name, file path, duration, size and
 * last-modified time. Its callers pass duration to ProgressConverter.millisToTime, size to a byte
 * formatter and lastModified to new Date(long), so these fields hold milliseconds, bytes and epoch
 * milliseconds.
 */
package app.ringtone.core.models;

public class RecordingInfo {
    private String name;
    private String path;
    private int duration;
    private long size;
    private long lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
