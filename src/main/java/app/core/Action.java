/*
 * Callback with one no-argument method, run in list order by TerraSdk.runAll.
 */
package app.core;

public interface Action {
    void run();
}
