/*
 * Maps one user's profile and session values to a greenDAO table row: a nullable Long key plus
 * twenty-two plain fields covering body data, habits, home circle, contact details, names,
 * password, token and homeProgramConfig. Values come in either all at once through the full
 * constructor or field by field through setters, and leave only through the matching getters. No
 * method checks or converts anything.
 */
package com.melrirex.project628all_tablet.database.table;

// Written by hand in the form greenDAO 3's generator gives (this build runs no greenDAO generator).
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserInfo {

    /**
     * Boxed so the key can be null before the first insert, which lets greenDAO fill in the next
     * autoincrement value; a non-null id is written as given.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * This is a separate int from the row key and has no unique or index annotation, so the table
     * itself does not stop two rows sharing one userId.
     */
    private int userId;
    private int sex;
    /**
     * Kept as a raw long with no unit conversion in this class; createTime is handled the same
     * way.
     */
    private long birthday;
    /**
     * height and weight are doubles stored exactly as set, with no range checks.
     */
    private double height;
    private double weight;
    private String email;
    private int workHours;
    private int sportsHours;
    private String massageExperience;
    private String headerPic;
    private int homeCircleId;
    private String homeCircleName;
    private String mobile;
    private long createTime;
    private String userName;
    private String nickName;
    private int tolerance;
    private String face;
    /**
     * Primitive, so it can never be null and starts false; its getter uses the get prefix, not is.
     */
    private boolean questionComplete;
    private String password;
    private String token;
    private String homeProgramConfig;

    /**
     * Parameters follow field order exactly. Several neighbours share a type (several ints,
     * several Strings), so a caller that swaps two positions still compiles but stores the values
     * in the wrong fields. Any new field needs its parameter in the matching place.
     */
    public UserInfo(Long id, int userId, int sex, long birthday, double height, double weight, String email, int workHours, int sportsHours, String massageExperience, String headerPic, int homeCircleId, String homeCircleName, String mobile, long createTime, String userName, String nickName, int tolerance, String face, boolean questionComplete, String password, String token, String homeProgramConfig) {
        this.id = id;
        this.userId = userId;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.email = email;
        this.workHours = workHours;
        this.sportsHours = sportsHours;
        this.massageExperience = massageExperience;
        this.headerPic = headerPic;
        this.homeCircleId = homeCircleId;
        this.homeCircleName = homeCircleName;
        this.mobile = mobile;
        this.createTime = createTime;
        this.userName = userName;
        this.nickName = nickName;
        this.tolerance = tolerance;
        this.face = face;
        this.questionComplete = questionComplete;
        this.password = password;
        this.token = token;
        this.homeProgramConfig = homeProgramConfig;
    }

    /**
     * Leaves id and every String null, numbers at 0 and questionComplete false, for code that
     * fills the object through setters.
     */
    public UserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setting null before an insert lets the key be generated; the setter itself accepts any
     * value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return this.birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return this.height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getWorkHours() {
        return this.workHours;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    public int getSportsHours() {
        return this.sportsHours;
    }

    public void setSportsHours(int sportsHours) {
        this.sportsHours = sportsHours;
    }

    public String getMassageExperience() {
        return this.massageExperience;
    }

    public void setMassageExperience(String massageExperience) {
        this.massageExperience = massageExperience;
    }

    public String getHeaderPic() {
        return this.headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public int getHomeCircleId() {
        return this.homeCircleId;
    }

    public void setHomeCircleId(int homeCircleId) {
        this.homeCircleId = homeCircleId;
    }

    public String getHomeCircleName() {
        return this.homeCircleName;
    }

    public void setHomeCircleName(String homeCircleName) {
        this.homeCircleName = homeCircleName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTolerance() {
        return this.tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public String getFace() {
        return this.face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean getQuestionComplete() {
        return this.questionComplete;
    }

    public void setQuestionComplete(boolean questionComplete) {
        this.questionComplete = questionComplete;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomeProgramConfig() {
        return this.homeProgramConfig;
    }

    public void setHomeProgramConfig(String homeProgramConfig) {
        this.homeProgramConfig = homeProgramConfig;
    }
}
