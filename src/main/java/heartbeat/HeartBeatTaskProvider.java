/*
 * Interface that exposes a single raw Play services Task through getTask.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatTaskProvider {
  Task getTask();
}
