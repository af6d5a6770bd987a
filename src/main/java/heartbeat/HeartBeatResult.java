/*
 * Abstract holder exposing a user agent and a raw list of used dates.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResult {
    public abstract String getUserAgent();

    public abstract List getUsedDates();
}
