package vim.lab.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

/**
 * Network, storage, bitmap and permission helpers shared by the screens.
 */
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The folder of cut photos, on external storage under the app's name.
     */
    public static File getPhotoDirectory(Context context) {
        // The folder is named by the app_name string, under the external storage root.
        return new File(Environment.getExternalStorageDirectory(),
                context.getResources().getString(R.string.app_name));
    }

    /**
     * Writes the bitmap as a PNG, keeping transparency, under the given name in the photo folder.
     */
    public static void saveBitmap(Bitmap bitmap, String name, Context context) {
        File dir = getPhotoDirectory(context);
        // If the folder can't be made, the open below fails and the failure is only logged.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG keeps the part's transparency. The quality argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Callers are not told of a failure.
            Log.e("AppUtils", "saving " + name, e);
        }
    }

    /**
     * Scales down so that the longer side is at most max, keeping the aspect; never up.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, Context context, int max) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        // For example, 4000×3000 with max 1000 gives a scale of 0.25 and a 1000×750 result.
        // Smaller input comes back as the same bitmap.
        float scale = (float) max / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void initApp(Context context) {
        // Makes the photo folder up front. mkdirs does nothing if it already exists.
        getPhotoDirectory(context).mkdirs();
    }
}
