package com.melrirex.project628all_tablet.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrirex.project628all_tablet.database.dao.DaoMaster;
import com.melrirex.project628all_tablet.database.dao.DaoSession;
import com.melrirex.project628all_tablet.database.dao.UserInfoDao;
import com.melrirex.project628all_tablet.database.helper.MyDaoMaster;
import com.melrirex.project628all_tablet.database.table.All628;
import com.melrirex.project628all_tablet.database.table.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The local database as DaoManager uses it: loadAll, filter in Java, then insert/update/delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDatabaseTest {

    private DaoMaster daoMaster;

    @Before
    public void open() {
        daoMaster = new DaoMaster(new MyDaoMaster(RuntimeEnvironment.getApplication(), "ProjectSixTwoEight.db").getWritableDatabase());
    }

    @Test
    public void savedAccountIsReadUpdatedAndDeleted() {
        DaoSession session = daoMaster.newSession();
        session.runInTx(() -> {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(42);
            userInfo.setMobile("13800000000");
            userInfo.setHeight(172.5);
            userInfo.setBirthday(631152000000L);
            userInfo.setQuestionComplete(true);
            userInfo.setToken("t1");
            session.getUserInfoDao().insert(userInfo);
        });

        List<UserInfo> saved = daoMaster.newSession().getUserInfoDao().loadAll();
        assertEquals(1, saved.size());
        UserInfo read = saved.get(0);
        assertEquals(42, read.getUserId());
        assertEquals(172.5, read.getHeight(), 0);
        assertEquals(631152000000L, read.getBirthday());
        assertTrue(read.getQuestionComplete());

        UserInfoDao dao = daoMaster.newSession().getUserInfoDao();
        for (UserInfo userInfo : dao.loadAll()) {
            if (userInfo.getMobile().equals("13800000000")) {
                userInfo.setToken("t2");
                dao.update(userInfo);
            }
        }
        assertEquals("t2", daoMaster.newSession().getUserInfoDao().loadAll().get(0).getToken());

        for (UserInfo userInfo : dao.loadAll()) {
            if (userInfo.getUserId() == 42) {
                dao.delete(userInfo);
            }
        }
        assertTrue(daoMaster.newSession().getUserInfoDao().loadAll().isEmpty());
    }

    @Test
    public void programListIsReadBackPerUser() {
        List<All628> rows = new ArrayList<>();
        for (int userId = 1; userId <= 2; userId++) {
            for (int programId = 10; programId < 13; programId++) {
                All628 all628 = new All628();
                all628.setProgramId(programId * userId);
                all628.setUserId(userId);
                all628.setName("P" + programId);
                all628.setIsNewCommand(1);
                all628.setTypeCode("628X");
                rows.add(all628);
            }
        }
        All628 custom = new All628();
        custom.setProgramId(1111);
        custom.setBluetooth(31);
        custom.setTypeCode("628X");
        rows.add(custom);
        daoMaster.newSession().getAll628Dao().insertOrReplaceInTx(rows);

        List<All628> stored = daoMaster.newSession().getAll628Dao().loadAll();
        assertEquals(7, stored.size());
        List<Integer> user2 = new ArrayList<>();
        for (All628 all628 : stored) {
            if (all628.getUserId() == 2 && all628.getTypeCode().equals("628X") && all628.getIsNewCommand() == 1) {
                user2.add(all628.getProgramId());
            }
        }
        assertEquals(java.util.Arrays.asList(20, 22, 24), user2);
    }
}
