/*
 * Immutable holder of two values, read through the public fields first and second.
 */
package kotlin;

public class Pair<K, V> {
    public final K first;
    public final V second;

    public Pair(K first, V second) {
        this.first = first;
        this.second = second;
    }
}
