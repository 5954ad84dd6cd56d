/*
 * Exercises DaoManager on the app's database under Robolectric. A user row is inserted, read back
 * with its typed fields, updated by id and deleted. Program lists are saved and read back per user
 * and per chair type string. Before each test the DaoManager singleton is cleared by reflection,
 * so getInstance builds it on the current test application. The helpers make program beans for one
 * user id and turn query results into id lists, and the asserts compare those lists in the order
 * the query returns.
 */
package com.melrirex.project628all_tablet.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local database through DaoManager, as the login, family and home screens call it. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private DaoManager dao;

    @Before
    public void open() throws Exception {
        // The singleton would keep the database of an earlier test's application.
        Field instance = DaoManager.class.getDeclaredField("daoManager");
        instance.setAccessible(true);
        instance.set(null, null);
        dao = DaoManager.getInstance(ProjectApplication.mApplication);
    }

    @Test
    public void loggedInUserIsSavedOnceUpdatedAndDeleted() {
        UserBean user = new UserBean();
        user.setUserId(42);
        user.setMobile("13800000000");
        user.setHeight(172.5);
        user.setBirthday(631152000000L);
        user.setQuestionComplete(true);
        user.setToken("t1");
        assertTrue(dao.insertUser(user, false));
        // A second insert of the same user returns false, so only one row exists for the size
        // check below.
        assertFalse(dao.insertUser(user, false));

        List<UserBean> saved = dao.queryUserList();
        assertEquals(1, saved.size());
        assertEquals("13800000000", saved.get(0).getMobile());
        assertEquals(172.5, saved.get(0).getHeight(), 0);
        assertEquals(631152000000L, saved.get(0).getBirthday());
        assertTrue(saved.get(0).isQuestionComplete());

        // The token is updated by user id. The user object still holds t1, and the assert below
        // expects updateUserInfo to leave t2 in place.
        dao.updateUserToken(42, "t2");
        user.setNickName("Li");
        dao.updateUserInfo(user);
        assertEquals("t2", dao.queryUserList().get(0).getToken());
        assertEquals("Li", dao.queryUserList().get(0).getNickName());

        dao.deleteUser(user);
        assertTrue(dao.queryUserList().isEmpty());
    }

    @Test
    public void programListIsReadBackPerUserAndReplacedOnSave() {
        dao.insertAll628(programs(1, 10, 11, 12), "628X");
        // Saving user 2's list must not touch user 1's rows: each user's list is kept apart.
        dao.insertAll628(programs(2, 20, 21), "628X");
        assertEquals(Arrays.asList(10, 11, 12), ids(dao.queryAll628(1, 1, "628X")));
        assertEquals(Arrays.asList(20, 21), ids(dao.queryAll628(2, 1, "628X")));
        // The same user with another chair type gets nothing, so the type string is part of what a
        // query matches.
        assertTrue(dao.queryAll628(2, 1, "628Y").isEmpty());

        List<ProgramListBean> again = programs(1, 13);
        // The resave holds 13, marked as an often-used program, and 14. Only 14 is read back, so
        // the save replaces ids 10 to 12, and the often-used entry is not returned by this query.
        again.get(0).setOftenProgram(true);
        again.addAll(programs(1, 14));
        dao.insertAll628(again, "628X");
        assertEquals(Arrays.asList(14), ids(dao.queryAll628(1, 1, "628X")));
        // User 1's resave leaves user 2's list as it was.
        assertEquals(Arrays.asList(20, 21), ids(dao.queryAll628(2, 1, "628X")));
    }

    @Test
    public void homeListSavedForOneChairTypeKeepsTheOtherTypes() {
        // Saving 628Y afterwards for the same user keeps the 628X rows, unlike the replace seen in
        // insertAll628 within one type.
        dao.insertHome628(programs(1, 10, 11), "628X");
        dao.insertHome628(programs(1, 20), "628Y");
        assertEquals(Arrays.asList(10, 11), ids(dao.queryHome628(1, 1, "628X")));
        assertEquals(Arrays.asList(20), ids(dao.queryHome628(1, 1, "628Y")));
    }

    private static List<ProgramListBean> programs(int userId, int... programIds) {
        List<ProgramListBean> list = new ArrayList<>();
        for (int id : programIds) {
            ProgramListBean program = new ProgramListBean();
            program.setId(id);
            program.setUserId(userId);
            program.setName("P" + id);
            program.setIsNewCommand(1);
            list.add(program);
        }
        return list;
    }

    private static List<Integer> ids(List<ProgramListBean> list) {
        List<Integer> ids = new ArrayList<>();
        for (ProgramListBean program : list) {
            ids.add(program.getId());
        }
        return ids;
    }
}
