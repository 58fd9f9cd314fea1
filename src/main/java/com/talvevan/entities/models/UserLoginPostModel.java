/*
 * Sign-in request body: e-mail, password, an encryption flag and the role ids, serialised under
 * the keys in the annotations.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST auth. The password is replaced by its RSA ciphertext before sending, and
 * isEncrypted tells the server so.
 */
public class UserLoginPostModel implements IAppModel.ILoginRequestModel {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    /**
     * Nothing here encrypts. The caller stores the ciphertext in password and sets this flag;
     * otherwise the flag stays false.
     */
    @SerializedName("isEncrypted")
    private boolean isEncrypted;
    /**
     * Sent under the key listRoleId, although the field and its accessors spell it listRoleID.
     */
    @SerializedName("listRoleId")
    private List<String> listRoleID;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public List<String> getListRoleID() {
        return listRoleID;
    }

    public void setListRoleID(List<String> listRoleID) {
        this.listRoleID = listRoleID;
    }
}
