/*
 * Pairs a task with the values carried in a Handler message to InternalHandler.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

class TaskMessage {

    final BackgroundTask task;
    final Object[] params;

    TaskMessage(BackgroundTask task,Object...params ) {
        this.task=task;
        this.params=params;
    }
}
