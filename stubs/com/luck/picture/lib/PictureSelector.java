// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves.
// Entry point of the picker: create(..).openGallery(..) builds a PictureSelectionModel, and the
// result Intent of PictureSelectorActivity is read back with obtainMultipleResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PictureSelector {

    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    final Activity activity;
    final Locale locale;

    private PictureSelector(Activity activity, Locale locale) {
        this.activity = activity;
        this.locale = locale;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The picker shows its own messages in this locale. */
    public static PictureSelector create(Activity activity, Locale locale) {
        return new PictureSelector(activity, locale);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The pictures the picker returned; an empty list when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            List<LocalMedia> list = (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }
}
