package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's result listener (vendor AAR, not served).
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
