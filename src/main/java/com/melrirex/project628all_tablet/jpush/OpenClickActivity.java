/*
 * Opens from a tapped push notification and reads the notification JSON from the intent's data URI
 * or its JMessageExtra extra. It marks the push read and then branches on the push type in the
 * nested extras. Type 1 shows a maintenance dialog. Type 2 requests a health-service report; when
 * the report reaches the view model's LiveData, it is posted on an event bus and the report screen
 * opens. Every other path finishes at once. Before finishing, each path starts the welcome screen
 * when ProjectApplication.isStartWel is false.
 */
package com.melrirex.project628all_tablet.jpush;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse;
import com.melrirex.project628all_tablet.dialog.ShowUserDevicesMaintainDialog;
import com.melrirex.project628all_tablet.ui.WelcomeActivity;
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageReportActivity;
import com.melrirex.project628all_tablet.ui.message.MessageListViewModel;

import org.json.JSONObject;

/**
 * 处理推送通知的点击打开
 */
public class OpenClickActivity extends AppCompatActivity {

    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    public static final String KEY_EXTRAS = "n_extras";

    private TextView mTextView;
    private MessageListViewModel viewModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A blank text view is the only content, so the activity shows an empty screen while it
        // routes the click.
        mTextView = new TextView(this);
        setContentView(mTextView);

        viewModel = new ViewModelProvider(this).get(MessageListViewModel.class);
        // The observer is registered before handleOpenClick runs, so a report requested for type 2
        // is delivered here. The report is posted on the event bus before the report screen is
        // started, and then this activity finishes.
        viewModel.getHealthServiceReportResponse().observe(this, new Observer<HealthServiceReportResponse>() {
            @Override
            public void onChanged(HealthServiceReportResponse data) {
                // Starts the welcome screen first when the flag is false; the report screen is
                // started after it.
                if (!ProjectApplication.isStartWel) {
                    Intent intent = new Intent(OpenClickActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                }
                LiveEventBus.get("MassageReportActivity_Event", HealthServiceReportResponse.class).post(data);
                Intent intent = new Intent(OpenClickActivity.this, MassageReportActivity.class);
                startActivity(intent);
                finish();
            }
        });

        handleOpenClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {

        // Content comes from the intent's data URI first; the JMessageExtra extra is read only
        // when that is absent or empty.
        String content = null;
        // 获取点击结果
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            content = bundle.getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + String.valueOf(content));
        // With nothing to parse, the click is dropped: only the welcome-screen check runs before
        // finishing.
        if (TextUtils.isEmpty(content)) {
            if (!ProjectApplication.isStartWel) {
                Intent intent = new Intent(OpenClickActivity.this, WelcomeActivity.class);
                startActivity(intent);
            }
            finish();
            return;
        }

        try {
            // A string that is not JSON throws here and lands in the catch below; missing keys do
            // not throw, because the opt getters return defaults.
            JSONObject msgObject = new JSONObject(content);
            String msgId = msgObject.optString(KEY_MSGID);
            int whichPushSDK = msgObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = msgObject.optString(KEY_TITLE);
            String contentMsg = msgObject.optString(KEY_CONTENT);
            String extras = msgObject.optString(KEY_EXTRAS);
            // An exception here, or one from using a null bean below, is handled by the catch in
            // the same way as a parse failure.
            PushMessageExtrasBean pushMessageExtrasBean = GsonUtils.fromJson(extras, PushMessageExtrasBean.class);

            LogUtils.e("extras:"+extras);
            LogUtils.e("pushMessageExtrasBean type:"+ pushMessageExtrasBean.toString());

            // The read call is made before the type is checked, so it runs for every push type,
            // including unknown ones.
            viewModel.putPushRead(this, pushMessageExtrasBean.pushId);
            // Type 1 keeps the activity open until the dialog is dismissed; finishing happens in
            // the dismiss listener.
            if ("1".equals(pushMessageExtrasBean.pushType)) {
                ShowUserDevicesMaintainDialog showUserDevicesMaintainDialog = new ShowUserDevicesMaintainDialog();
                showUserDevicesMaintainDialog.show(this, pushMessageExtrasBean.infoId, pushMessageExtrasBean.getPushId(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!ProjectApplication.isStartWel) {
                            Intent intent = new Intent(OpenClickActivity.this, WelcomeActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
            } else if ("2".equals(pushMessageExtrasBean.pushType)) {
                // Type 2 does not finish here; finishing is left to the observer registered in
                // onCreate, which runs when the report LiveData changes.
                viewModel.getHealthServiceReport(this, pushMessageExtrasBean.infoId);
            } else {
                if (!ProjectApplication.isStartWel) {
                    Intent intent = new Intent(OpenClickActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        } catch (Exception e) {
            Log.w(TAG, "parse notification error");
            if (!ProjectApplication.isStartWel) {
                Intent intent = new Intent(OpenClickActivity.this, WelcomeActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Maps a rom_type code to a push channel name; codes without a case, such as 0 or 7, return
     * the default.
     */
    private String getPushSDKName(byte whichSDK) {
        switch (whichSDK) {
            case 1:
                return "xiaomi";
            case 2:
                return "huawei";
            case 3:
                return "meizu";
            case 4:
                return "oppo";
            case 5:
                return "vivo";
            case 6:
                return "asus";
            case 8:
                return "fcm";
            default:
                return "jpush";
        }
    }
}
