package com.pelridor.xchat_framework.im;

/**
 * A reply of the IM server with its payload; errno 0 means success.
 */
public class IMReportResult<T> {

    private int errno;
    private T data;

    public IMReportResult(int errno, T data) {
        this.errno = errno;
        this.data = data;
    }

    public boolean isSuccess() {
        return errno == 0;
    }

    public T getData() {
        return data;
    }
}
