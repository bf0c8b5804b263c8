// Stand-in for the MSA OAID SDK (com.bun; a device-id service, vendor-only, not rebuilt): receives the identifiers.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
