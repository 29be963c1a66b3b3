/*
 * Lifecycle states of a BackgroundTask, which only ever moves forward through them.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

public enum TaskStatus {PENDING, RUNNING, FINISHED ;}
