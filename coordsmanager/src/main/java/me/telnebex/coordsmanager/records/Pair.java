/*
 * Immutable two-value holder, used for button tags and help lines.
 */
package me.telnebex.coordsmanager.records;

public record Pair<K,V>(K key, V value) {
}
