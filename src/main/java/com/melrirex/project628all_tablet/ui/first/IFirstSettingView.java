/*
 * Callbacks for the country list request: the fetched list on success, or a failure with no
 * message.
 */
package com.melrirex.project628all_tablet.ui.first;

import com.melrirex.project628all_tablet.bean.Country;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

import java.util.List;

/**
 * 第一次启动APP展示--国家/地区设置------View。
 */
public interface IFirstSettingView extends IBaseView {
    void getCountryListSuccess(List<Country> countryList);

    void getCountryListFailure();

}
