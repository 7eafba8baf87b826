/* Stand-in for Google Play services (a device service, not rebuilt): names an API a client uses. */
package com.google.android.gms.common.api;

public final class Api {
}
