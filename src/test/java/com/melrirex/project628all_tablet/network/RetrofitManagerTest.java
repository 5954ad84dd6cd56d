package com.melrirex.project628all_tablet.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.BaseResponseBean;
import com.melrirex.project628all_tablet.bean.Collect;
import com.melrirex.project628all_tablet.bean.HealthAndPain;
import com.melrirex.project628all_tablet.bean.PainCheck;
import com.melrirex.project628all_tablet.bean.ProgramDiyEditRequest;
import com.melrirex.project628all_tablet.bean.ProgramDiyResponse;
import com.melrirex.project628all_tablet.bean.ServicePushResponse;
import com.melrirex.project628all_tablet.bean.UnReadResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.CollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet.bean.event.LoginEvent;
import com.melrirex.project628all_tablet.bean.event.PainCheckDetailEvent;
import com.melrirex.project628all_tablet.bean.event.PainCheckReportEvent;
import com.melrirex.project628all_tablet.bean.event.RegisterEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import rx.Subscriber;

/** RetrofitManager against the backend stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitManagerTest {
    private static final AtomicReference<String> lastCode = new AtomicReference<>();
    private RetrofitManager rm;

    @Before
    public void setUp() {
        BackendServer.start();
        if (lastCode.get() == null) {
            lastCode.set("");
            // Read the code from the stand-in's log, as a tester would.
            Logger.getLogger("backend").addHandler(new Handler() {
                @Override public void publish(LogRecord r) {
                    Matcher m = Pattern.compile(" is (\\d{6})$").matcher(r.getMessage());
                    if (m.find()) lastCode.set(m.group(1));
                }
                @Override public void flush() { }
                @Override public void close() { }
            });
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RetrofitManager.KEY_SERVER_URL, BackendServer.url()).commit();
        rm = RetrofitManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<Subscriber<T>> call) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new Subscriber<T>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { out.set(e); }
            @Override public void onNext(T t) { out.set(t); }
        });
        for (int i = 0; i < 2000 && out.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (T) out.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T kt(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super T>, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke((kotlin.coroutines.Continuation<? super T>) cont));
    }

    private BaseResponse<User> register(String mobile, String password) throws InterruptedException {
        BaseResponse sent = await(s -> rm.getCode(mobile, 2, 1, "0086", "", s));
        assertEquals("0", sent.getErrCode());
        RegisterEvent ev = new RegisterEvent();
        ev.setRegisterType("mobile");
        ev.setMobile(mobile);
        ev.setSmsCode(lastCode.get());
        ev.setPassword(password);
        ev.setConfirmPwd(password);
        ev.setNickname("tester");
        return await(s -> rm.doRegister(ev, s));
    }

    private BaseResponse<User> login(String mobile, String password) throws InterruptedException {
        LoginEvent ev = new LoginEvent();
        ev.setLoginType(2);
        ev.setUserName(mobile);
        ev.setPassword(password);
        BaseResponse<User> r = await(s -> rm.doLogin(ev, s));
        if ("0".equals(r.getErrCode())) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("user_token", r.getData().getToken()).commit();
        }
        return r;
    }

    private int signIn(String mobile) throws InterruptedException {
        assertEquals("0", register(mobile, "secret1").getErrCode());
        return login(mobile, "secret1").getData().getUser().getUserId();
    }

    @Test
    public void registerWithIssuedCodeThenLogIn() throws Exception {
        assertEquals("0", register("13800000001", "secret1").getErrCode());
        BaseResponse<User> r = login("13800000001", "secret1");
        assertEquals("0", r.getErrCode());
        assertEquals("13800000001", r.getData().getUser().getMobile());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("13800000002", "secret1");
        assertEquals("2202", login("13800000002", "wrong").getErrCode());
    }

    @Test
    public void collectListDelete() throws Exception {
        signIn("13800000003");
        CollectEvent c = new CollectEvent();
        c.setProgramId(101);
        c.setProgramName("清晨唤醒");
        c.setProgramCommand("08");
        c.setTypeCode("628X");
        c.setType(1);
        BaseResponse saved = await(s -> rm.collect(c, s));
        assertEquals("0", saved.getErrCode());
        BaseResponse<Collect> list = await(s -> rm.getCollectList(1, 10, "628X", "", s));
        assertEquals(101, list.getData().getList().get(0).getProgramId());
        DeleteCollectEvent d = new DeleteCollectEvent();
        d.setProgramId(101);
        d.setTypeCode("628X");
        BaseResponse deleted = await(s -> rm.deleteCollect(d, s));
        assertEquals("0", deleted.getErrCode());
        list = await(s -> rm.getCollectList(1, 10, "628X", "", s));
        assertTrue(list.getData().getList().isEmpty());
    }

    private void putPainCheck(int neck) throws InterruptedException {
        PainCheckDetailEvent part = new PainCheckDetailEvent();
        part.setPartId(11);
        part.setPainCheckResult(neck);
        PainCheckReportEvent pain = new PainCheckReportEvent();
        pain.setFatigueResult(1);
        pain.setPainList(Collections.singletonList(part));
        HealthAndPainEvent ev = new HealthAndPainEvent();
        ev.setTypeCode("628X");
        ev.setPainReport(pain);
        BaseResponse<HealthAndPain> r = await(s -> rm.putCheckData(ev, s));
        assertEquals("0", r.getErrCode());
    }

    @Test
    public void painCheckIsInTheHistory() throws Exception {
        int userId = signIn("13800000004");
        putPainCheck(2);
        BaseResponse<List<PainCheck>> history = await(s -> rm.getPainCheck("628X", userId, s));
        assertEquals(1, history.getData().size());
        assertEquals(2, history.getData().get(0).getPainCheckReportDetails().get(0).getPainCheckResult());
    }

    @Test
    public void pushMarkedReadIsNoLongerUnread() throws Exception {
        int userId = signIn("13800000005");
        putPainCheck(1);
        BaseResponse<UnReadResponse> unread = await(s -> rm.getPushUnread("" + userId, "app_628x", s));
        assertTrue(unread.getData().isUnread());
        BaseResponseBean<ServicePushResponse> pushes = kt(c -> rm.getKtApiService().getServicePush("1", "10", c));
        String id = "" + pushes.getData().getList().get(0).getId();
        assertEquals("0", ((BaseResponseBean<String>) kt(c -> rm.getKtApiService().putPushRead(id, c))).getErrCode());
        unread = await(s -> rm.getPushUnread("" + userId, "app_628x", s));
        assertFalse(unread.getData().isUnread());
    }

    @Test
    public void diyProgramSavedListedDeleted() throws Exception {
        int userId = signIn("13800000006");
        ProgramDiyEditRequest req = new ProgramDiyEditRequest();
        req.setDiyName("mine");
        req.setId("");
        req.setPlatform("app_628x");
        req.setTypeCode("628X");
        req.setUserId("" + userId);
        req.setContent("{\"time\":15}");
        assertEquals("0", ((BaseResponseBean<?>) kt(c -> rm.getKtApiService().programDiyEdit(req, c))).getErrCode());
        BaseResponseBean<List<ProgramDiyResponse>> list = kt(c -> rm.getKtApiService().programDiy("app_628x", "" + userId, "628X", c));
        assertEquals("mine", list.getData().get(0).getDiyName());
        String id = "" + list.getData().get(0).getId();
        assertEquals("0", ((BaseResponseBean<?>) kt(c -> rm.getKtApiService().programDiyDel(id, c))).getErrCode());
        list = kt(c -> rm.getKtApiService().programDiy("app_628x", "" + userId, "628X", c));
        assertTrue(list.getData().isEmpty());
    }
}
