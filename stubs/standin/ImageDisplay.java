// Shared helper of the SDK stand-ins in stubs/ (kjframe's KJBitmap and afinal's FinalBitmap, both
// display(View, String)): it is no vendor's class. Hands ImageViews on to universal-image-loader
// when the app has initialised it; otherwise fetches on a worker thread and decodes with
// BitmapFactory. Accepts http(s) URLs, file:// and content:// URIs and plain file paths.
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public final class ImageDisplay {

    private static final int TIMEOUT_MS = 30000;
    private static final int MAX_SIDE = 1280;

    /** The last URI asked for per view (touched on the main thread only), so a recycled view shows its newest image. */
    private static final Map<View, String> WANTED = new WeakHashMap<>();

    private ImageDisplay() {
    }

    public static void display(final View view, String uri) {
        if (view == null) {
            return;
        }
        if (uri == null || uri.trim().isEmpty()) {
            WANTED.remove(view);
            return;
        }
        final String full = withScheme(uri.trim());
        if (view instanceof ImageView && ImageLoader.getInstance().isInited()) {
            WANTED.remove(view);
            ImageLoader.getInstance().displayImage(full, (ImageView) view);
            return;
        }
        WANTED.put(view, full);
        final Context context = view.getContext().getApplicationContext();
        Worker.run(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(load(context, full));
            } catch (IOException | RuntimeException ignored) {
                // the view keeps what it shows
            }
            final Bitmap result = bitmap;
            Worker.post(() -> {
                if (!full.equals(WANTED.get(view))) {
                    return;
                }
                WANTED.remove(view);
                if (result == null) {
                    return;
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(result);
                } else {
                    view.setBackground(new BitmapDrawable(view.getResources(), result));
                }
            });
        });
    }

    /** universal-image-loader needs a scheme, so a plain absolute path becomes file://. */
    private static String withScheme(String uri) {
        if (uri.startsWith("/")) {
            return "file://" + uri;
        }
        return uri;
    }

    private static byte[] load(Context context, String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection c = Http.open(uri, TIMEOUT_MS);
            try {
                return Http.readBytes(c);
            } finally {
                c.disconnect();
            }
        }
        InputStream in;
        if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else if (uri.startsWith("content://") && context != null) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("no content for " + uri);
            }
        } else {
            in = new FileInputStream(uri);
        }
        try {
            return Http.readAll(in);
        } finally {
            in.close();
        }
    }

    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
