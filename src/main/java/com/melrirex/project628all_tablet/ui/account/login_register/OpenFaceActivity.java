/*
 * Asks, after a person is added, whether to turn on face recognition. The user received under the
 * "user" extra goes either to QuestionnaireActivity, which also finishes this screen, or to
 * FaceActivity with faceType 2, which leaves this screen open. The back key is swallowed, so it
 * cannot dismiss the choice.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

/**
 * 添加人员后，询问是否开启人脸识别页面
 */

public class OpenFaceActivity extends BaseActivity implements View.OnClickListener {

    private User user;
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_open_face;
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        // Read once from the launching Intent and forwarded unchanged on both paths.
        user = (User) getIntent().getSerializableExtra("user");
        findViewById(R.id.tv_next_time_open).setOnClickListener(this);
        findViewById(R.id.tv_open_face_recognition).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            //暂时不开启
            case R.id.tv_next_time_open:
            {
                // Finishing after the switch keeps this screen off the back stack, since its back
                // key is blocked.
                AppUtil.toActivity(this, QuestionnaireActivity.class, user);
                finish();
            }
            break;

            //开启人脸识别
            case R.id.tv_open_face_recognition:
            {
                Intent intent = new Intent(OpenFaceActivity.this,FaceActivity.class);
                Log.e("faceRegisterSuccess111", "open face recognition");
                intent.putExtra("user",user);
                // faceType is passed as the number 2; FaceActivity reads it under that key.
                intent.putExtra("faceType",2);
                startActivity(intent);
            }
            break;
        }

    }

    //屏蔽返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed here, so the key never reaches
        // the activity; every other key goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
