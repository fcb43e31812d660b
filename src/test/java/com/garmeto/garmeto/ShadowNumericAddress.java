/*
 * Replaces the resolving numeric-address check with one that parses only IP literals, so a host
 * name such as localhost is never taken for an address.
 */
package com.garmeto.garmeto;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Robolectric's own shadow of libcore's InetAddressUtils resolves any host name, so that
 * android.net.InetAddresses.isNumericAddress("localhost") is true and the OSS SDK takes the object
 * store's host name for an IP address (it then sends a null Host header). As on a device, only a
 * literal IPv4 or IPv6 address counts as numeric here.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+") && !address.contains(":")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
