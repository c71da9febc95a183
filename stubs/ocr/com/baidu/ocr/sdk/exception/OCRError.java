// Stands in for Baidu OCR SDK's com.baidu.ocr.sdk.exception.OCRError (vendor SDK, not served).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The stand-in's one error: the OCR service is not part of this build. */
    public static final int SERVICE_NOT_AVAILABLE = 283506;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "OCRError[" + errorCode + "]: " + getMessage();
    }
}
