/*
 * Checked exception: getMessage returns the constructor text, toString a fixed MD5-mismatch
 * sentence.
 */
package blb.HRBinData.main.exception;

public class BinFileNotCorrectException extends Exception{
    private String mMessageOfException;

    public BinFileNotCorrectException(String msgOfException) {
        this.mMessageOfException = msgOfException;
    }

    @Override
    public String getMessage() {
        // Result discarded; the superclass message is null since no text reaches super.
        super.getMessage();
        return mMessageOfException;
    }

    @Override
    public String toString() {
        super.toString();
        return "xml's property of md5 string is not equal to bin file's md5 result";
    }
}
