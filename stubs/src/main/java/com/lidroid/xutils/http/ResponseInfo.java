/* Stand-in for xUtils 2 ResponseInfo (not served by any registry): the result of a request (the body text, or the downloaded file). */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * Carries only the result; xUtils 2 also gives the status code and headers.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
