/*
 * Holds one user's profile, login credentials and home-circle settings as a serializable bean, and
 * converts between it and FamilyCircleBean.UserListBean. Converting from a list entry copies the
 * display fields and maps the entry's id to userId. It then reads every stored user through
 * DaoManager to pick up the local token. Converting the other way maps userId back to id and marks
 * the entry editable with an empty relation. toString hides the password and token values.
 */
package com.melrirex.project628all_tablet.bean;

import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.database.DaoManager;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    public String getHomeProgramConfig() {
        return homeProgramConfig;
    }

    public void setHomeProgramConfig(String homeProgramConfig) {
        this.homeProgramConfig = homeProgramConfig;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private int id;
    /**
     * userId is the value matched against FamilyCircleBean.UserListBean ids in both conversions;
     * id is a separate field that neither conversion reads or writes.
     */
    private int userId;
    private int sex;
    private long birthday;
    private String email;
    private String password;
    private String token;
    private double height;
    private double weight;
    private int workHours;
    private int sportsHours;
    private String massageExperience;
    private String headerPic;
    private int homeCircleId;
    private String homeCircleName;
    private String mobile;
    private long createTime;
    private String homeProgramConfig;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getWorkHours() {
        return workHours;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    public int getSportsHours() {
        return sportsHours;
    }

    public void setSportsHours(int sportsHours) {
        this.sportsHours = sportsHours;
    }

    public String getMassageExperience() {
        return massageExperience;
    }

    public void setMassageExperience(String massageExperience) {
        this.massageExperience = massageExperience;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public int getHomeCircleId() {
        return homeCircleId;
    }

    public void setHomeCircleId(int homeCircleId) {
        this.homeCircleId = homeCircleId;
    }

    public String getHomeCircleName() {
        return homeCircleName;
    }

    public void setHomeCircleName(String homeCircleName) {
        this.homeCircleName = homeCircleName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private String userName; // 用户名
    private String nickName;
    private int tolerance; // 舒适度
    private String face; // 人脸
    private boolean questionComplete; // 问卷是否完成
    private boolean isFace;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean isQuestionComplete() {
        return questionComplete;
    }

    public void setQuestionComplete(boolean questionComplete) {
        this.questionComplete = questionComplete;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isFace() {
        return isFace;
    }

    /**
     * Overloads setFace(String): the argument's static type picks the field, so setFace(true) sets
     * isFace and leaves face unchanged, and isFace() reads only the boolean.
     */
    public void setFace(boolean isFace) {
        this.isFace = isFace;
    }

    @Override
    public String toString() {
        // sex, workHours, homeCircleId and tolerance are printed inside quotes although they are
        // numbers. email, homeProgramConfig and isFace are not printed. password and token print
        // as null when null and as *** otherwise, so their values never reach the output.
        return "UserBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", sex='" + sex + '\'' +
                ", birthday=" + birthday +
                ", height=" + height +
                ", weight=" + weight +
                ", workHours='" + workHours + '\'' +
                ", sportsHours=" + sportsHours +
                ", massageExperience='" + massageExperience + '\'' +
                ", headerPic='" + headerPic + '\'' +
                ", homeCircleId='" + homeCircleId + '\'' +
                ", homeCircleName='" + homeCircleName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", createTime=" + createTime +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", tolerance='" + tolerance + '\'' +
                ", face='" + face + '\'' +
                ", questionComplete=" + questionComplete +
                ", password=" + (password == null ? null : "***") +
                ", token=" + (token == null ? null : "***") +
                '}';
    }

    // 复制FamilyCircleBean.UserListBean的数据
    public static UserBean FamilyCircleBeanUserListBeanToUserBean(FamilyCircleBean.UserListBean userListBean) {
        // A null argument skips every copy and the database read, and returns a bean with only
        // default field values.
        UserBean bean = new UserBean();
        if (userListBean != null) {
            bean.setHeaderPic(userListBean.getHeaderPic());
            bean.setNickName(userListBean.getNickName());
            bean.setMobile(userListBean.getMobile());
            bean.setUserName(userListBean.getUserName());
            // The list entry's id becomes userId, not id; toFamilyCircleBeanUserListBean reverses
            // this mapping.
            bean.setUserId(userListBean.getId());

            // Loads all stored users on each call and scans them in order. The loop does not stop
            // at a match, so if two stored users share the id, the later one's token wins. With no
            // match, token stays null.
            List<UserBean> userBeen = DaoManager.getInstance(ProjectApplication.mApplication).queryUserList();
            for (int i = 0; i < userBeen.size(); i++) {
                UserBean userListBean_temp = userBeen.get(i);
                if (userListBean_temp.getUserId() == userListBean.getId()) {
                    bean.setToken(userListBean_temp.token);
                }
            }

        }
        return bean;
    }

    // 转换为 FamilyCircleBean.UserListBean
    public static FamilyCircleBean.UserListBean toFamilyCircleBeanUserListBean(UserBean userListBean) {
        // The UserListBean is created before the null check, so callers get a non-null object even
        // for null input.
        FamilyCircleBean.UserListBean bean = new FamilyCircleBean.UserListBean();
        if (userListBean != null) {
            // Every converted entry is flagged editable and given an empty relation, whatever the
            // source user holds.
            bean.setEdit(true);
            bean.setHeaderPic(userListBean.headerPic);
            bean.setNickName(userListBean.nickName);
            bean.setMobile(userListBean.mobile);
            bean.setId(userListBean.userId);
            bean.setUserName(userListBean.userName);
            bean.setRelation("");
        }
        return bean;
    }
}
