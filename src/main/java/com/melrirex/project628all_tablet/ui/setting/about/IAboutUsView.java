package com.melrirex.project628all_tablet.ui.setting.about;

import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.ui.base.IBaseView;

/**
 * Description：关于我们 -- 界面信息
 */
public interface IAboutUsView extends IBaseView {

    /**
     * 版本更新成功
     *
     * @param updateInfo 返回信息
     */
    void appUpdateSuccess(UpdateInfo updateInfo);

    /**
     * 版本更新失败
     */
    void appUpdateFailure();
}
