/*
 * Abstract unit of work run against a TaskContext, carrying a fixed minimum and maximum level.
 */
package app.task;

import app.engine.TaskContext;

public abstract class Task {
    public final int maxLevel;
    public final int minLevel;

    public Task(int minLevel, int maxLevel) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public abstract void execute(TaskContext context);
}
