package com.torroto.plaza.activities.asyncDto;

/**
 * What a loader hands back: either its result or the exception that stopped it.
 */
public class AsyncResult<T> {

    private T result;
    private Exception exception;

    public AsyncResult(T result) {
        this.result = result;
    }

    public AsyncResult(Exception exception) {
        this.exception = exception;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Throws the exception the load ended with; does nothing when it succeeded.
     */
    public void throwException() throws Exception {
        if (exception != null) {
            throw exception;
        }
    }
}
