// Shared helper of the map stand-ins in stubs/ (AMap search and location, Mapbox): it is no
// vendor's class. Android's Geocoder called synchronously (from a worker thread): on API 33 and
// later through its listener methods, since the blocking getFromLocationName waits for a service
// that may never answer; and the device's last known fix from LocationManager.
package standin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Geo {

    private static final long TIMEOUT_SECONDS = 20;

    private Geo() {
    }

    /** Addresses near the point, at most max; never null. IOException when there is no geocoder or it fails. */
    @SuppressWarnings("deprecation")
    public static List<Address> fromLocation(Context context, double lat, double lng, int max) throws IOException {
        Geocoder geocoder = geocoder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Answer answer = new Answer();
            geocoder.getFromLocation(lat, lng, max, answer);
            return answer.await();
        }
        return orEmpty(geocoder.getFromLocation(lat, lng, max));
    }

    /** Places matching the name, at most max; never null. IOException when there is no geocoder or it fails. */
    @SuppressWarnings("deprecation")
    public static List<Address> fromLocationName(Context context, String name, int max) throws IOException {
        Geocoder geocoder = geocoder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Answer answer = new Answer();
            geocoder.getFromLocationName(name, max, answer);
            return answer.await();
        }
        return orEmpty(geocoder.getFromLocationName(name, max));
    }

    /** The newer of the GPS and network providers' last known fixes, or null (none, or no permission). */
    public static Location lastKnownFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or no such provider on this device.
            }
        }
        return best;
    }

    private static Geocoder geocoder(Context context) throws IOException {
        if (!Geocoder.isPresent()) {
            throw new IOException("no geocoder on this device");
        }
        return new Geocoder(context);
    }

    private static List<Address> orEmpty(List<Address> found) {
        return found == null ? new ArrayList<Address>() : found;
    }

    private static final class Answer implements Geocoder.GeocodeListener {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile List<Address> found;
        private volatile String error;

        @Override
        public void onGeocode(List<Address> addresses) {
            found = addresses;
            done.countDown();
        }

        @Override
        public void onError(String errorMessage) {
            error = errorMessage == null ? "geocoder error" : errorMessage;
            done.countDown();
        }

        List<Address> await() throws IOException {
            try {
                if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    throw new IOException("geocoder timed out");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted");
            }
            if (error != null) {
                throw new IOException(error);
            }
            return orEmpty(found);
        }
    }
}
