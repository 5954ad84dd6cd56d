/*
 * The outer class holds no state and only groups the member bean. UserListBean has a setter for
 * every field, so a member can be built by the app as well as read from a reply. edit and relation
 * can be set but have no getters here.
 */
package com.melrirex.project628all_tablet.bean;

/**
 * The user's family circle and its members.
 */
public class FamilyCircleBean {

    /**
     * A member of the family circle. The id -100 marks the "add" cell of the member lists.
     */
    public static class UserListBean {

        /**
         * Code walking a member list meets the -100 entry as well, so it has to be told apart from
         * real members before acting on an id.
         */
        private int id;
        private String headerPic;
        private String nickName;
        private String mobile;
        private String userName;
        private boolean edit;
        private String relation;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeaderPic() {
            return headerPic;
        }

        public void setHeaderPic(String headerPic) {
            this.headerPic = headerPic;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }
}
