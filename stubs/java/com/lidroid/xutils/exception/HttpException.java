// Stand-in for xUtils' HttpException (xUtils is not served).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
