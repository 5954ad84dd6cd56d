/*
 * Shows a keypad dialog that collects up to four digits and opens FactoryActivity once the typed
 * code equals a fixed four-digit value. Digit taps in onClick append to mPassword through
 * showToast, which checks the code as soon as the fourth digit arrives. showPassword then redraws
 * the four indicator images from the new length, and the delete control removes the last digit.
 * mPassword is the only state the handlers share, and onClick keeps its length between 0 and 4.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.setting.FactoryActivity;
import com.melrirex.project628all_tablet.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-digit keypad dialog that opens {@link FactoryActivity} on the right code.
 */
public class AlertDialogPassword extends Dialog implements View.OnClickListener {

    private Context mContext;

    /**
     * Digits typed so far, oldest first; its length drives both the indicators and the check at
     * four digits.
     */
    private String mPassword = "";
    private List<TextView> mTvNum = new ArrayList<>();
    /**
     * Indicator images; the image at index i is shown while more than i digits are typed.
     */
    private List<ImageView> mIvPassword = new ArrayList<>();


    public AlertDialogPassword(Context context) {
        super(context, R.style.BaseDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);

        // Clearing first keeps the lists at ten and four entries if onCreate runs again on the
        // same instance.
        mTvNum.clear();
        mTvNum.add((TextView) findViewById(R.id.psd1));
        mTvNum.add((TextView) findViewById(R.id.psd2));
        mTvNum.add((TextView) findViewById(R.id.psd3));
        mTvNum.add((TextView) findViewById(R.id.psd4));
        mTvNum.add((TextView) findViewById(R.id.psd5));
        mTvNum.add((TextView) findViewById(R.id.psd6));
        mTvNum.add((TextView) findViewById(R.id.psd7));
        mTvNum.add((TextView) findViewById(R.id.psd8));
        mTvNum.add((TextView) findViewById(R.id.psd9));
        mTvNum.add((TextView) findViewById(R.id.psd0));

        mIvPassword.clear();
        mIvPassword.add((ImageView) findViewById(R.id.psw_one));
        mIvPassword.add((ImageView) findViewById(R.id.psw_two));
        mIvPassword.add((ImageView) findViewById(R.id.psw_three));
        mIvPassword.add((ImageView) findViewById(R.id.psw_four));

        for (TextView tv : mTvNum) {
            tv.setOnClickListener(this);
        }
        for (ImageView iv : mIvPassword) {
            iv.setOnClickListener(this);
        }

        findViewById(R.id.ll_del).setOnClickListener(this);

    }

    /**
     * Shows the first mPassword.length() indicators and hides the rest with INVISIBLE, which keeps
     * their space so the row does not shift; with two digits typed, images 0 and 1 show and 2 and
     * 3 are hidden.
     */
    private void showPassword() {
        for (int i = 0; i < mIvPassword.size(); i++) {
            if (i < mPassword.length()) {
                mIvPassword.get(i).setVisibility(View.VISIBLE);
            } else {
                mIvPassword.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Appends one digit and compares only when that makes four: a match cancels the dialog and
     * starts FactoryActivity, a mismatch shows the error toast but keeps all four digits, so
     * onClick ignores further digits until delete shortens the entry.
     */
    private void showToast(String str) {
        mPassword = mPassword + str;
        if (mPassword.length() == 4) {
            if (mPassword.equals("1234")) {
                cancel();
                mContext.startActivity(new Intent(mContext, FactoryActivity.class));
            } else {
                ToastUtils.showShortToast(mContext, R.string.psw_error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit key acts only while fewer than four digits are typed; showPassword runs after
        // showToast so the indicators include the new digit.
        switch (v.getId()) {
            case R.id.psd0:
                if (mPassword.length() < 4) {
                    showToast("0");
                    showPassword();
                }
                break;
            case R.id.psd1:
                if (mPassword.length() < 4) {
                    showToast("1");
                    showPassword();
                }
                break;
            case R.id.psd2:
                if (mPassword.length() < 4) {
                    showToast("2");
                    showPassword();
                }
                break;
            case R.id.psd3:
                if (mPassword.length() < 4) {
                    showToast("3");
                    showPassword();
                }
                break;
            case R.id.psd4:
                if (mPassword.length() < 4) {
                    showToast("4");
                    showPassword();
                }
                break;
            case R.id.psd5:
                if (mPassword.length() < 4) {
                    showToast("5");
                    showPassword();
                }
                break;
            case R.id.psd6:
                if (mPassword.length() < 4) {
                    showToast("6");
                    showPassword();
                }
                break;
            case R.id.psd7:
                if (mPassword.length() < 4) {
                    showToast("7");
                    showPassword();
                }
                break;
            case R.id.psd8:
                if (mPassword.length() < 4) {
                    showToast("8");
                    showPassword();
                }
                break;
            case R.id.psd9:
                if (mPassword.length() < 4) {
                    showToast("9");
                    showPassword();
                }
                break;
            // Drops the last digit, so 372 becomes 37; with one digit the entry becomes empty, and
            // with none nothing changes before the indicators are redrawn.
            case R.id.ll_del:
                if (mPassword.length() > 1) {
                    mPassword = mPassword.substring(0, mPassword.length() - 1);
                } else if (mPassword.length() == 1) {
                    mPassword = "";
                }
                showPassword();
                break;
        }
    }
}
