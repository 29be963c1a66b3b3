/*
 * The Callable base that carries the params passed on to doInBackground.
 */
package com.oblebex.onekeekdownloder.util.asynctask;

import java.util.concurrent.Callable;

abstract class TaskCallable  implements Callable {

    Object[] params;
}
