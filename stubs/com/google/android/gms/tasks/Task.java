// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks, not served here): the type only.
package com.google.android.gms.tasks;

public abstract class Task<T> {
}
