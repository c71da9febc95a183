/*
 * Holds a two-dimensional short array, set through the constructor or setter and returned by the
 * getter as the same reference.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

public class HeartRateCalculateSource {

    private short[][] source;

    public HeartRateCalculateSource(short[][] source) {
        this.source = source;
    }

    public short[][] getSource() {
        return source;
    }

    public void setSource(short[][] source) {
        this.source = source;
    }
}
