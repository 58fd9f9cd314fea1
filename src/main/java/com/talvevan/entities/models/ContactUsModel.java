/*
 * Gathers the three values of a contact request so that Gson can write them under the email,
 * subject and message keys. It checks nothing itself, so an empty or badly formed e-mail is sent
 * just as it was set.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST contactus: the sender's e-mail, a subject and the message.
 */
public class ContactUsModel implements IAppModel.IContactUsModel {

    @SerializedName("email")
    private String email;
    @SerializedName("subject")
    private String subject;
    @SerializedName("message")
    private String message;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
