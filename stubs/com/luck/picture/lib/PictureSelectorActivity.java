// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the picker
// screen. It opens the system's picture picker (ACTION_GET_CONTENT), copies each chosen picture into
// the picker's cache folder, compresses it when asked, and returns the preselected pictures followed
// by the new ones as LocalMedia, the way PictureSelector.obtainMultipleResult reads them.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melrirex.project628all_tablet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_MAX = "max_select";
    static final String EXTRA_MIN = "min_select";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_MIN_COMPRESS_KB = "min_compress_kb";
    static final String EXTRA_GIF = "gif";
    static final String EXTRA_SELECTION = "selection";
    static final String EXTRA_LOCALE = "locale";

    private static final String TAG = "PictureSelector";
    private static final int REQUEST_PICK = 1;
    /** Longest side of a compressed picture, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;

    private Context messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        messages = this;
        Locale locale = (Locale) getIntent().getSerializableExtra(EXTRA_LOCALE);
        if (locale != null) {
            Configuration config = new Configuration(getResources().getConfiguration());
            config.setLocale(locale);
            messages = createConfigurationContext(config);
        }
        if (savedInstanceState == null) {
            openPicker();
        }
    }

    private void openPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(PictureMimeType.mimeFilter(getIntent().getIntExtra(EXTRA_MIME_TYPE, 0)));
        if (getIntent().getIntExtra(EXTRA_MAX, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picture picker on this device", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        @SuppressWarnings("unchecked")
        ArrayList<LocalMedia> result = (ArrayList<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECTION);
        if (result == null) {
            result = new ArrayList<>();
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        boolean gif = getIntent().getBooleanExtra(EXTRA_GIF, false);
        int skipped = 0;
        for (Uri uri : uris) {
            String mime = getContentResolver().getType(uri);
            if (mime == null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            // The library leaves GIFs out of its own gallery when isGif is off, but here a GIF is
            // picked first and then dropped without a message.
            if (!gif && "image/gif".equals(mime)) {
                continue;
            }
            // The library refuses a pick past the maximum while the user is choosing, but here
            // every chosen picture comes back and those past the maximum are dropped in pick order
            // and counted for the toast.
            if (result.size() >= max) {
                skipped++;
                continue;
            }
            LocalMedia media = copy(uri, mime, result.size());
            if (media != null) {
                result.add(media);
            }
        }
        if (skipped > 0) {
            Toast.makeText(this, messages.getString(R.string.picture_message_max_num, max), Toast.LENGTH_SHORT).show();
        }
        int min = getIntent().getIntExtra(EXTRA_MIN, 0);
        // Below the minimum the library keeps its gallery open with a toast, but here the system
        // picker opens again and the next result starts over from the preselected list.
        if (result.size() < min) {
            Toast.makeText(this, messages.getString(R.string.picture_min_img_num, min), Toast.LENGTH_SHORT).show();
            openPicker();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /** Copies the picture into the cache folder; compresses the copy when the caller asked for it. */
    private LocalMedia copy(Uri uri, String mime, int index) {
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File dir = PictureFileUtils.getCacheDir(this);
        // The library's LocalMedia path is the picture's own file on the device, but here it is
        // this copy, named from the current time and the picture's index in the result.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "can't read " + uri, e);
            file.delete();
            return null;
        }
        LocalMedia media = new LocalMedia(file.getAbsolutePath());
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
            media.setCompressPath(compress(file, getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100)));
        }
        return media;
    }

    /** A JPEG no larger than COMPRESS_MAX_SIDE; the file itself when it is small or can't be decoded. */
    private String compress(File file, int minKb) {
        if (file.length() <= minKb * 1024L) {
            return file.getAbsolutePath();
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            return file.getAbsolutePath();
        }
        File out = new File(file.getParentFile(), "CMP_" + file.getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            Log.w(TAG, "can't compress " + file, e);
            out.delete();
            return file.getAbsolutePath();
        } finally {
            bitmap.recycle();
        }
        if (out.length() == 0 || out.length() >= file.length()) {
            out.delete();
            return file.getAbsolutePath();
        }
        return out.getAbsolutePath();
    }
}
