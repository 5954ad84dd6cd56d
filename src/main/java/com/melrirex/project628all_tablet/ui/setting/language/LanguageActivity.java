/*
 * Shows the selectable languages in a vertical list with the current one highlighted, and switches
 * the app language when a different entry is tapped. The stored mode is read once in initView. A
 * tap looks up the tapped entry's mode; if it differs from the stored one, mode 0 sets a Chinese
 * locale and mode 2 an English one, and LanguageUtil.toggleLanguage is then called with that mode.
 */
package com.melrirex.project628all_tablet.ui.setting.language;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.ListAdapterLanguage;
import com.melrirex.project628all_tablet.bean.ListBean;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.LanguageUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    private static final String TAG = "LanguageActivity";
    private ListAdapterLanguage adapter;
    /**
     * Read once from ProjectSPUtils in initView and not updated after a switch, so later taps
     * compare against the mode from startup.
     */
    private int languageMode;

    @Override
    public int setLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        languageMode = ProjectSPUtils.getLanguageMode();

        adapter = new ListAdapterLanguage(this);
        adapter.setData(LanguageUtil.getLanguageList(this));
        adapter.setSelectItem(LanguageUtil.getCurrentPosition(this));
        adapter.setListener(new ListAdapterLanguage.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                Log.e(TAG, "onItemClick --- position = " + position);
                Log.e(TAG, "onItemClick --- name = " + name);
                // The list is fetched again and indexed by the adapter position, which relies on
                // it having the same order as the data given to the adapter.
                int mode = ((ListBean) LanguageUtil.getLanguageList(LanguageActivity.this).get(position)).getMode();
                if (mode != languageMode) {
                    // Any other mode skips updateLocale but is still passed to toggleLanguage.
                    if (mode == 0) {
                        updateLocale(Locale.CHINESE);
                        Log.e(TAG, "选择中文");
                    } else if (mode == 2) {
                        updateLocale(Locale.ENGLISH);
                        Log.e(TAG, "选择英文");
                    }
                    LanguageUtil.toggleLanguage(LanguageActivity.this, mode);
                }
            }
        });

        RecyclerView recycleViewIntroduce = findViewById(R.id.recycle_view_language);
        recycleViewIntroduce.setAdapter(adapter);
        recycleViewIntroduce.setLayoutManager(new LinearLayoutManager(this));
        recycleViewIntroduce.setHasFixedSize(true);
        recycleViewIntroduce.setNestedScrollingEnabled(false);
    }
}
