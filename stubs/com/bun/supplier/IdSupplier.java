// Stand-in for the MSA OAID SDK (com.bun; a device-id service, vendor-only, not rebuilt): the device identifiers.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
