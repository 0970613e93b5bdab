/*
 * Gets one location fix on request. init fetches the LocationManager, start picks the best enabled
 * provider and asks it for a single update on the main looper, and the result goes to the listener
 * as coordinates or as an error code. init and setListener must both be called before start.
 */
package helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Looper;

import com.hf.gsty.football.bean.LocationAddress;
import com.hf.gsty.football.bean.LocationErrorInfo;

public class LocationHelper {

    public interface LocationListener {
        void onSuccess(LocationAddress location);

        void onFailure(LocationErrorInfo errorInfo);
    }

    private final Context context;
    private LocationManager manager;
    private LocationListener listener;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void init() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // An empty Criteria sets no accuracy or power preference, and true limits the choice to
        // enabled providers.
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            listener.onFailure(new LocationErrorInfo(12)); // 12: no location provider is enabled
            return;
        }
        // Permission is not checked here. The caller must already hold a location permission, such
        // as those in Permissions.LOCATION, or the request throws a SecurityException.
        manager.requestSingleUpdate(provider, location -> {
            LocationAddress address = new LocationAddress();
            address.longitude = location.getLongitude();
            address.latitude = location.getLatitude();
            listener.onSuccess(address);
        }, Looper.getMainLooper());
    }
}
