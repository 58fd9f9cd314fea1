/*
 * Holds the old and new password and a flag saying whether they are encrypted. It is not a
 * BaseModel, and the setters store the strings as given, with no encryption done here.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the change-password call. Both passwords are RSA ciphertext once isEncrypted is true.
 */
public class ChangePasswordRequestModel implements IAppModel.IChangePasswordRequest {

    @SerializedName("oldPassword")
    private String oldPass;
    @SerializedName("newPassword")
    private String newPass;
    /**
     * Primitive, so it is false unless set; it must match what was actually put into the two
     * password fields.
     */
    @SerializedName("isEncrypted")
    private boolean isEncrypted;

    public String getOldPass() {
        return oldPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

    public boolean getEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }
}
