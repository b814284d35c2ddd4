package me.telnebex.coordsmanager.records;

/**
 * @param stage indicates, what part of the tutorial has been completed
 * @param savedLocation name of the saved location
 */
public record Tutorial(int stage, String savedLocation) {}
