/*
 * Static helper that builds a Kotlin Pair from two values of any types.
 */
package kotlin;

import kotlin.Pair;

public abstract class PairFactory {
  public static final <K, V> Pair<K, V> pair(K k, V v) {
    return new Pair<K, V>(k, v);
  }
}
