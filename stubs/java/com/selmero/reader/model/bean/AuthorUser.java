// Stands in for the reader app (the host): the user who wrote a comment or review.
package com.selmero.reader.model.bean;

public class AuthorUser {
    private String avatar;
    private String nickName;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
