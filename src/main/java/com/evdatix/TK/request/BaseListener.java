package com.evdatix.TK.request;

/**
 * Result of a BaseRequest call, delivered on the main thread.
 */
public interface BaseListener<T> {

    void success(T t);

    void error(String msg);
}
