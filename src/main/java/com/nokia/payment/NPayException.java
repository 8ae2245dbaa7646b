package com.nokia.payment;

public final class NPayException extends Exception {

    /**
     * @param errorMessage - payment library related error
     * @param errorCode - error code identifying the error
     */
    public NPayException(String errorMessage, int errorCode) {
        super(errorMessage);
    }
}
