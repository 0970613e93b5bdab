/*
 * Fine and coarse location permissions, to be requested together.
 */
package session;

import android.Manifest;

public class Permissions {

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
