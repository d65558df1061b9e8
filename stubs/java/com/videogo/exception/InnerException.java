// Stand-in for the EZVIZ SDK's InnerException: a local failure (e.g. a picture that can't be saved).
package com.videogo.exception;

public class InnerException extends Exception {
    public InnerException(String message) {
        super(message);
    }
}
