// Stand-in for NoHttp's Response: the HTTP code and the body of an answer.
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final T result;

    public Response(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }
}
