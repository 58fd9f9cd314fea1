/*
 * Holds one user's account, contact, residence and role data for Gson. @SerializedName binds most
 * fields to JSON keys, and fields without it map under their own names. The status and role checks
 * read the raw userStatus and roleId strings on every call, using case-insensitive comparisons.
 * Each static to…Model method builds a fresh instance that copies only the fields one request
 * needs and leaves every other field at its constructor default.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class UserModel extends BaseModel implements IAppModel.IUserModel {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName = "";

    @SerializedName("email")
    private String email;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    /**
     * The JSON key areaCode differs from the field name; getArea and setArea are its accessors.
     */
    @SerializedName("areaCode")
    private String area;

    @SerializedName("password")
    private String password;

    @SerializedName("roleId")
    private String roleId;

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("role")
    private RoleModel role;

    @SerializedName("condoId")
    private String condoId;

    @SerializedName("blockNumber")
    private String blockNumber;

    @SerializedName("floorNumber")
    private String floorNumber;

    @SerializedName("stackNumber")
    private String stackNumber;

    @SerializedName("pin")
    private String pin;

    /**
     * Boxed, so it stays null until set, unlike the primitive flags that start false; unboxing a
     * null result of isEncrypted() throws NullPointerException.
     */
    @SerializedName("isEncrypted")
    private Boolean isEncrypted;

    @SerializedName("tenancyExpiry")
    private String tenancyExpiry;

    @SerializedName("unit")
    private UnitModel unit;

    @SerializedName("userStatus")
    private String userStatus;

    /**
     * Public primitives, so callers may read or write them directly, and a missing JSON key leaves
     * them false.
     */
    @SerializedName("isImported")
    public boolean isImported;

    @SerializedName("isNeedChangePass")
    public boolean isNeedChangePass;

    /**
     * Imported user need to change pass and update info
     */
    public boolean isNeedUpdateInfoUserImport() {
        // Both flags must be true; an imported user whose isNeedChangePass is false yields false.
        return isImported && isNeedChangePass;
    }

    /**
     * Read from the JSON key proofUrls; the getter and setter pass the list reference through
     * without copying it.
     */
    @SerializedName("proofUrls")
    private List<String> proofUrl;

    /**
     * Neither this field nor isInfluencer is annotated, so Gson maps each by its field name; they
     * start at 0 and false.
     */
    private int leftCount;

    private boolean isInfluencer;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    private String oldPassword;

    /**
     * Reached through two accessor pairs, getPasswordConfirm/setPasswordConfirm and
     * getConfirmPassword/setConfirmPassword, which read and write this same value.
     */
    private String confirmPassword;

    public UnitModel getUnit() {
        return unit;
    }

    public void setUnit(UnitModel unit) {
        this.unit = unit;
    }

    private boolean isWaitingApprove;

    public boolean isWaitingApprove() {
        // Computed from userStatus on each call and matches any letter case, such as
        // "waitingapprove"; a null status gives false because equalsIgnoreCase(null) returns
        // false.
        return "WaitingApprove".equalsIgnoreCase(getUserStatus());
    }

    public void setWaitingApprove(boolean waitingApprove) {
        isWaitingApprove = waitingApprove;
    }

    @SerializedName("condo")
    private CondoModel condo;

    public CondoModel getCondo() {
        return condo;
    }

    public void setCondo(CondoModel condo) {
        this.condo = condo;
    }

    private boolean isNeedCondo;

    public boolean isNeedCondo() {
        // Same rule as isWaitingApprove but against "NeedCondo"; the two cannot both be true,
        // because userStatus holds a single string.
        return "NeedCondo".equalsIgnoreCase(getUserStatus());
    }

    public void setNeedCondo(boolean needCondo) {
        isNeedCondo = needCondo;
    }


    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public List<String> getProofUrl() {
        return proofUrl;
    }

    public void setProofUrl(List<String> proofUrl) {
        this.proofUrl = proofUrl;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setRole(RoleModel role) {
        this.role = role;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getStackNumber() {
        return stackNumber;
    }

    public void setStackNumber(String stackNumber) {
        this.stackNumber = stackNumber;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public RoleModel getRole() {
        return role;
    }

    public String getPasswordConfirm() {
        return confirmPassword;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        this.confirmPassword = passwordConfirm;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getFullName() {
        // Joins the parts with one space even when a part is empty: firstName "Ann" with the
        // default lastName "" gives "Ann " with a trailing space.
        return getFirstName() + " " +getLastName();
    }

    public String getTenancyExpiry() {
        return tenancyExpiry;
    }

    public void setTenancyExpiry(String tenancyExpiry) {
        this.tenancyExpiry = tenancyExpiry;
    }

    /**
     * The field initializers run here, so every instance, including each projection below, starts
     * with lastName "", other object fields null and primitives false or 0.
     */
    public UserModel() {
        super();
    }

    public static UserModel toLoginModel(UserModel param) {
        // Copies only email and password, so the result carries no names, role or unit data.
        UserModel model = new UserModel();
        model.setEmail(param.getEmail());
        model.setPassword(param.getPassword());
        return model;
    }

    public static UserModel toRegisterModel(UserModel param) {
        // Copies eight fields: both names, email, phone, avatar, area, pin and password;
        // confirmPassword and oldPassword are not carried over.
        UserModel model = new UserModel();
        model.setFirstName(param.getFirstName());
        model.setLastName(param.getLastName());
        model.setEmail(param.getEmail());
        model.setPhoneNumber(param.getPhoneNumber());
        model.setAvatarUrl(param.getAvatarUrl());
        model.setArea(param.getArea());
        model.setPin(param.getPin());
        model.setPassword(param.getPassword());
        return model;
    }

    public static UserModel toVerifyUnitBlockModel(UserModel param) {
        // Copies the condo id and the block, floor and stack numbers, and nothing else.
        UserModel model = new UserModel();
        model.setCondoId(param.getCondoId());
        model.setBlockNumber(param.getBlockNumber());
        model.setFloorNumber(param.getFloorNumber());
        model.setStackNumber(param.getStackNumber());
        return model;
    }

    public static UserModel toUpdateCondoUnitModel(UserModel param) {
        UserModel model = new UserModel();
        model.setCondoId(param.getCondoId());
        model.setUnitId(param.getUnitId());
        model.setRoleId(param.getRoleId());
        // Shares the caller's proof URL list rather than copying it, so later edits to that list
        // also show in this model.
        model.setProofUrl(param.getProofUrl());
        return model;
    }

    public static UserModel toCancelCondoUnitModel(UserModel param) {
        UserModel model = new UserModel();
        model.setUnitId(param.getUnitId());
        return model;
    }

    public static UserModel toUpdateProfileModel(UserModel param) {
        // Copies only the avatar and both names; email, phone and password stay null in the
        // result.
        UserModel model = new UserModel();
        model.setAvatarUrl(param.getAvatarUrl());
        model.setFirstName(param.getFirstName());
        model.setLastName(param.getLastName());
        return model;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public Boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(Boolean encrypted) {
        isEncrypted = encrypted;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setInfluencer(boolean influencer) {
        isInfluencer = influencer;
    }

    public boolean isInfluencer() {
        return isInfluencer;
    }

    public boolean isOwner() {
        // Compares roleId, not the role object, ignoring case; a null roleId makes this check and
        // the two below return false.
        return "owner".equalsIgnoreCase(roleId);
    }

    public boolean isTenant() {
        return "tenant".equalsIgnoreCase(roleId);
    }

    public boolean isVendor() {
        return "condo_vendor".equalsIgnoreCase(roleId);
    }

}
