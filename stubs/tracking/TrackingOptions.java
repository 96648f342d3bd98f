// Stand-in for the event tracker's TrackingOptions (the calls have the shape of Amplitude's legacy
// Android API, not served under this name): which device details may be tracked.
package tracking;

public class TrackingOptions {
    public boolean ipAddress = true;
    public boolean location = true;

    public TrackingOptions disableIpAddress() {
        ipAddress = false;
        return this;
    }

    public TrackingOptions disableLocation() {
        location = false;
        return this;
    }
}
