/*
 * Base fragment that runs loadData once both its view exists and setUserVisibleHint has made it
 * visible, in either order. It reuses its root view across recreations. On request it shows a
 * single non-cancelable loading dialog, which it dismisses when destroyed.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet.R;

public abstract class BaseFragmentLazy extends Fragment implements IBaseView {
    private static final String TAG = "BaseFragment";


    /**
     * Kept after onDestroyView, so a later onCreateView returns the same inflated view and
     * initView does not run again.
     */
    private View mRootView;
    private Dialog loadingDialog;

    protected boolean powerState;

    /**
     * Both flags must be true for lazyLoad to call loadData, and each is set by a different
     * lifecycle call.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 复用已创建的根布局
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        Log.e("BaseFragmentLazy", "isViewCreated==" + isViewCreated + "====isUIVisible==" + isUIVisible);
        // Clearing both flags after loading makes loadData run once per pairing; it runs again
        // only after a new onViewCreated and a new true hint. For example, a true hint before the
        // view exists does nothing, and onViewCreated then finds both flags true and loads.
        if (isViewCreated && isUIVisible) {
            loadData();
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("BaseFragmentLazy", "onDestroyView");
        // Reset so that a recreated view waits for a fresh visibility hint before it loads.
        isViewCreated = false;
        isUIVisible = false;
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not stay open after the fragment is
        // gone.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String hint) {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // Built on first use with the loading layout and back-key cancelling turned off, then
        // reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext(), R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    public void cancelLoading() {
        if (loadingDialog != null) {
            // cancel closes the dialog but keeps the object, so showLoading shows the same dialog
            // again.
            loadingDialog.cancel();
        }
    }

    public abstract int setLayoutId();

    public abstract void initView(View view);

}
