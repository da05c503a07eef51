/*
 * Opens a photo's EXIF block with Android's ExifInterface and reads its date, make, model and GPS
 * tags. The tag values are not used after they are read. The method formats its own latitude and
 * longitude fields as "lat-lng".
 */
package com.zenbeno.lvka.util.photo;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class PhotoUtils {
    public PhotoUtils() {

    }

    /**
     * 读取照片的exif信息，坐标未解析，返回"0.0-0.0"
     */
    public String getPhotoLocation(String photoPath){

        // These defaults are what gets formatted into the result.
        float lat = 0.0f, lng = 0.0f;
        Log.i("TAG", "getPhotoLocation==" + photoPath);
        try {
            ExifInterface exif = new ExifInterface(photoPath);

            exif.getAttribute("DateTime");
            String make = exif.getAttribute(ExifInterface.TAG_MAKE);
            String model = exif.getAttribute(ExifInterface.TAG_MODEL);

            String latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lat + "-" + lng;
    }

}
