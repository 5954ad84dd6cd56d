/*
 * Runs the first-launch country picker. A label with an arrow opens a drop-down list, and clicking
 * an entry records the country. The next-step button needs a picked country. It saves area and
 * template codes and the language mode, reinitialises the service URL, then opens
 * LoginRegisterActivity with the country and closes this screen.
 */
package com.melrirex.project628all_tablet.ui.first;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.CountryAdapter;
import com.melrirex.project628all_tablet.bean.Country;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目首次设置页。
 */
public class FirstSettingActivity extends BaseActivity implements IFirstSettingView, View.OnClickListener {
    private final static String TAG = "FirstSettingActivity";
    private ImageView ivCountryShow;
    private TextView tvCountry;

    /**
     * Cached in initView and used to compare the label with the default text.
     */
    private Resources mResources;
    private PopupWindow popupWindow;
    /**
     * Built in initCountryList, starting with the built-in China entry; getCountryListSuccess
     * replaces its data.
     */
    private CountryAdapter adapter;
    /**
     * Null until a list item is clicked; the next-step handler reads its area code and template
     * codes.
     */
    private Country selectCountry = null;
    /**
     * Set on each click: 0 for "0086", 1 for "852" or "00886", 2 for any other code.
     */
    int languageMode;
    /**
     * 1 for "0086" and 2 for every other area code; saved under country_areaType.
     */
    int countryAreaType;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showHead(false);
        showTitleBar(false);
    }

    @Override
    public void initView(int titleId) {
        super.initView(titleId);
        mResources = getResources();
        ivCountryShow = findViewById(R.id.iv_country_show);
        ivCountryShow.setOnClickListener(this);
        tvCountry = findViewById(R.id.tv_country_select);
        // Creates the adapter, so it must run before getCountryListSuccess writes to it.
        initCountryList();
        findViewById(R.id.tv_login_next_step).setOnClickListener(this);
    }

    @Override
    public void getCountryListSuccess(List<Country> countryList) {
        Log.i(TAG, "getCountryListSuccess --- 获取国家/地区列表成功");
        // Only the first entry is kept, so a list of three shows one, and a null or empty list
        // leaves the current entries.
        if (countryList != null) {
            if (countryList.size() >= 1) {
                adapter.setData(countryList.subList(0, 1));
            }
        }
    }

    @Override
    public void getCountryListFailure() {
        Log.i(TAG, "getCountryListFailure --- 获取国家/地区列表失败");
    }
    //------------------------------------------------------------------------------------
    //--------------------------------逻辑方法-----------------------------------------------
    //------------------------------------------------------------------------------------
    private void initCountryList() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_list_country, null);
        adapter = new CountryAdapter(this);
        RecyclerView rvCountry = view.findViewById(R.id.recycle_view_country);
        rvCountry.setAdapter(adapter);
        rvCountry.setHasFixedSize(true);
        rvCountry.setLayoutManager(new LinearLayoutManager(FirstSettingActivity.this));
        rvCountry.addItemDecoration(new LinearItemDecoration(this, R.drawable.shape_line_bg));
        // The view takes focus, and its key listener returns false, so key events keep their
        // default handling.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, keyCode, event) -> false);

        // Built-in entry, so the picker has a choice even without a fetched list.
        Country country = new Country();
        country.setName("中国");
        country.setAreaCode("0086");
        country.setCode("cn");
        country.setId(1);
        List<Country> countries = new ArrayList<>();
        countries.add(country);
        adapter.setData(countries);

        // The final true makes the popup focusable, so it takes focus while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Every touch reaching the popup turns the arrow back with setImgRotation(…, 2). Returning
        // false lets the touch continue, for example to an item click.
        popupWindow.setTouchInterceptor((v, event) -> {
            AppUtil.setImgRotation(ivCountryShow,2);
            return false;
        });
        adapter.setListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Country data) {
                Log.i(TAG, "onItemClick --- position = " + position + " , country = " + data);
                String areaCode = data.getAreaCode();
                // Example: "852" gives languageMode 1 and area type 2, "0086" gives 0 and 1, and
                // "0044" gives 2 and 2.
                switch (areaCode){
                    case  "0086":
                        languageMode = 0;
                        countryAreaType = 1;
                        break;
                    case "852":
                    case "00886":
                        languageMode = 1;
                        countryAreaType = 2;
                        break;
                    default:
                        languageMode = 2;
                        countryAreaType = 2;
                        break;
                }
                selectCountry = data;
                tvCountry.setText(data.getName());
                adapter.setSelectItem(position);
                // The popup closes after each pick, and the label now holds the country name.
                popupWindow.dismiss();

            }
        });
    }

    //------------------------------------------------------------------------------------
    //---------------------------------监听----------------------------------------------
    //------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_country_show://选择国家
                // Nothing happens while the popup is already shown. When it opens, the arrow
                // rotates with 1 and the list drops 2 px below the label.
                if (!popupWindow.isShowing()) {
                    AppUtil.setImgRotation(ivCountryShow,1);
                    popupWindow.showAsDropDown(tvCountry, 0, 2);
                }
                break;
            case R.id.tv_login_next_step://下一步
                String country = tvCountry.getText().toString().trim();
                Log.i(TAG, "onClick --- country = " + country);
                // Here the label changes only in the item click handler, which also sets
                // selectCountry, so past this check a country has been picked.
                if (country.equals(mResources.getString(R.string.country_default))) {
                    showToast(R.string.country_select_please);
                    return;
                }
                //保存国家代码等信息
                PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(this);
                preferenceUtil.setStringValue("country_areaCode",selectCountry.getAreaCode());
                preferenceUtil.setIntValue("country_areaType",countryAreaType);
                preferenceUtil.setStringValue("country_template_code_sms",selectCountry.getSmsTemplateCode());
                preferenceUtil.setStringValue("country_template_code_mail",selectCountry.getMailTemplateCode());
                preferenceUtil.apply();
                //保存语言模式
                int area = "0086".equals(selectCountry.getAreaCode()) ? 0 : 2;
                ProjectSPUtils.settLanguageMode(area);
                //初始化URL
                RetrofitManager.getInstance(this).initServiceUrl();
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("country", selectCountry);
                intent.putExtras(mBundle);
                startActivity(intent);
                // Finishing removes this screen, so Back from login does not return to the picker.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_first_setting;
    }
}
