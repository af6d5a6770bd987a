// Stand-in for the Unity Ads SCAR adapter's common group counter (com.unity3d.scar.adapter.common, not served here).
package com.unity3d.scar.adapter.common;

/** Counts started tasks; the runnable given to c() runs once every started task has left. */
public class a_2 {
    private int count;
    private Runnable whenDone;

    public synchronized void a() {
        count++;
    }

    public void b() {
        Runnable run;
        synchronized (this) {
            count--;
            run = count <= 0 ? whenDone : null;
            if (run != null) {
                whenDone = null;
            }
        }
        if (run != null) {
            run.run();
        }
    }

    public void c(Runnable runnable) {
        boolean now;
        synchronized (this) {
            now = count <= 0;
            if (!now) {
                whenDone = runnable;
            }
        }
        if (now) {
            runnable.run();
        }
    }
}
