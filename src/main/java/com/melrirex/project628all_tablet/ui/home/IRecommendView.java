/*
 * Callback pair reporting the outcome of a request that yields a Recommend.
 */
package com.melrirex.project628all_tablet.ui.home;

import com.melrirex.project628all_tablet.bean.Recommend;

public interface IRecommendView  {
    void getIntelligentSuccess(Recommend bean);

    void getIntelligentFailure();
}
