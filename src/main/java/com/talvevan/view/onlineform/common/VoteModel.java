package com.talvevan.view.onlineform.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of an online-form vote: a resolution text or a council candidate with proposer and
 * seconder. isVoted is the user's choice and goes back to the server in the "votes" array.
 */
public class VoteModel implements Parcelable {

    @SerializedName("text")
    private String text;
    @SerializedName("candidateName")
    private String candidateName;
    @SerializedName("candidateUnit")
    private String candidateUnit;
    @SerializedName("proposer")
    private String proposer;
    @SerializedName("seconder")
    private String seconder;
    @SerializedName("isVoted")
    private boolean isVoted;

    public VoteModel() {
    }

    /**
     * Copy of another option, so changing the copy's vote leaves the original untouched.
     */
    public VoteModel(VoteModel other) {
        this.text = other.text;
        this.candidateName = other.candidateName;
        this.candidateUnit = other.candidateUnit;
        this.proposer = other.proposer;
        this.seconder = other.seconder;
        this.isVoted = other.isVoted;
    }

    protected VoteModel(Parcel in) {
        text = in.readString();
        candidateName = in.readString();
        candidateUnit = in.readString();
        proposer = in.readString();
        seconder = in.readString();
        isVoted = in.readByte() != 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public String getCandidateUnit() {
        return candidateUnit;
    }

    public void setCandidateUnit(String candidateUnit) {
        this.candidateUnit = candidateUnit;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getSeconder() {
        return seconder;
    }

    public void setSeconder(String seconder) {
        this.seconder = seconder;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(candidateName);
        dest.writeString(candidateUnit);
        dest.writeString(proposer);
        dest.writeString(seconder);
        dest.writeByte((byte) (isVoted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The options as a JSON array, each with its isVoted flag; a null list gives an empty array.
     */
    public static JsonArray toJsonArray(List<VoteModel> votes) {
        return CREATOR.toJsonArray(votes);
    }

    /**
     * New copies of the options, so the screen's choices do not change the form's own list.
     */
    public static ArrayList<VoteModel> clone(List<VoteModel> votes) {
        return CREATOR.clone(votes);
    }

    public static final VoteCreator CREATOR = new VoteCreator();

    /**
     * Parcelable creator, also reachable from Kotlin as VoteModel.CREATOR.toJsonArray and
     * VoteModel.CREATOR.clone.
     */
    public static final class VoteCreator implements Parcelable.Creator<VoteModel> {

        @Override
        public VoteModel createFromParcel(Parcel in) {
            return new VoteModel(in);
        }

        @Override
        public VoteModel[] newArray(int size) {
            return new VoteModel[size];
        }

        public JsonArray toJsonArray(List<VoteModel> votes) {
            if (votes == null) {
                return new JsonArray();
            }
            return new Gson().toJsonTree(votes).getAsJsonArray();
        }

        public ArrayList<VoteModel> clone(List<VoteModel> votes) {
            ArrayList<VoteModel> copies = new ArrayList<>();
            if (votes != null) {
                for (VoteModel vote : votes) {
                    copies.add(vote == null ? null : new VoteModel(vote));
                }
            }
            return copies;
        }
    }
}
