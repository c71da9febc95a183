/*
 * A checked exception that keeps its own message field; getMessage returns that field while
 * toString always returns one fixed sentence.
 */
package com.symetia.ecg.axd.lib.playback.exception;

public final class Md5MismatchException extends Exception {

    private String message;

    public Md5MismatchException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        super.getMessage();
        return message;
    }

    @Override
    public String toString() {
        super.toString();
        return "xml's property of md5 string is not equal to bin file's md5 result";
    }
}
