package vim.lab.util;

import android.Manifest;

import vim.lab.cutpaste.photo.faceswape.photo.editor.collage.R;

/**
 * The storage permissions the tools need, and the collage backgrounds, thumb and image index for
 * index.
 */
public class PermissionConstants {
    /**
     * Both read and write, since cut photos are read from and saved to external storage.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Index i of bgThumbs and bgImages must name the same background. The collage strip shows one
     * entry per index.
     */
    public static final int[] bgThumbs = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3};
    public static final int[] bgImages = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3};
}
