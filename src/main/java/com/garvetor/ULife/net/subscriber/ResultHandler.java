/*
 * A check-then-act step on a response, where handle returning true tells the caller to stop.
 */
package com.garvetor.ULife.net.subscriber;

public interface ResultHandler<T> {
    boolean matches(T response);

    boolean handle(T response);
}
