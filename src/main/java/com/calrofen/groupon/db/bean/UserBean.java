/*
 * Plain holder that UserDaoHelper.findAll fills for each saved user: uid, session id and head
 * picture, each null when its stored column is null.
 */
package com.calrofen.groupon.db.bean;

/**
 * One row of the stored user table.
 */
public class UserBean {
    private String uid;
    private String sid;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
