/*
 * Package-private class whose only method takes no input and does nothing.
 */
package blb.HRBinData.main.others;

class NoOpHolder {

    void doNothing() {}
}
