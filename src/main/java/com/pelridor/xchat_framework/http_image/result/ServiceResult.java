package com.pelridor.xchat_framework.http_image.result;

/**
 * Reply of the app server, parsed by Gson: a code (200 on success), a message and the data.
 */
public class ServiceResult<T> {

    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The server's message; callers show it when isSuccess() is false.
     */
    public String getErrorMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
