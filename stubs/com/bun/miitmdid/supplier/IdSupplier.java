package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid, vendor AAR, not served).
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
