/*
 * Builds prefilled model objects for development: registration, login, unit-block, forgot-password
 * and change-password forms as UserModel, sample cards as CardModel, a first-profile-update model
 * and an array of image URL strings. The register form gets random eight-character parts in its
 * name and email, so each call differs; the other forms use fixed values and share one email and
 * password.
 */
package com.talvevan.utilitiy;

import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.FirstUpdateProfilePostModel;
import com.talvevan.entities.models.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DevDataSample {

    /**
     * Pool of 62 letters and digits that random strings draw from; its length is also the upper
     * bound passed to getRandomNumber.
     */
    private static final String CHAR_LIST =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private final static int RANDOM_STRING_LENGTH = 8;


    /**
     * The first name becomes "Dev-" plus eight random characters, and the email's local part is
     * another eight random characters. The password and its confirmation match.
     */
    public static UserModel generateRegisterForm() {
        UserModel form = new UserModel();
        form.setFirstName("Dev-" + DevDataSample.generateRandomString());
        form.setLastName("Test");
        form.setEmail(DevDataSample.generateRandomString() + "@yopmail.com");
        form.setPassword("qwerty1");
        form.setPasswordConfirm("qwerty1");
        // The same phone number appears in the first-profile-update model below.
        form.setPhoneNumber("01200000000");
        form.setArea("+65");
        return form;
    }

    public static UserModel generateLoginForm() {
        UserModel form = new UserModel();
        form.setEmail("devuser1@yopmail.com");
        form.setPassword("qwerty1");
        return form;
    }


    /**
     * Fixed identifiers for a unit lookup; the block, floor and stack are zero-padded two-digit
     * strings.
     */
    public static UserModel generateUnitBlockForm() {
        UserModel form = new UserModel();
        form.setCondoId("00b0865a-5053-4caa-8997-5f1025fa8db6");
        form.setBlockNumber("01");
        form.setFloorNumber("02");
        form.setStackNumber("03");
        return form;
    }

    public static UserModel generateForgotPasswordForm() {
        UserModel form = new UserModel();
        form.setEmail("devuser1@yopmail.com");
        return form;
    }

    /**
     * The old password, the new password and the confirmation are all equal to the login form's
     * password.
     */
    public static UserModel generateChangePasswordForm() {
        UserModel form = new UserModel();
        form.setOldPassword("qwerty1");
        form.setPassword("qwerty1");
        form.setPasswordConfirm("qwerty1");
        return form;
    }


    /**
     * Appends RANDOM_STRING_LENGTH characters chosen by random index into CHAR_LIST, so the result
     * is always eight characters long.
     */
    private static String generateRandomString() {
        StringBuffer randStr = new StringBuffer();
        for (int i = 0; i < DevDataSample.RANDOM_STRING_LENGTH; i++) {
            int number = getRandomNumber();
            char ch = CHAR_LIST.charAt(number);
            randStr.append(ch);
        }
        return randStr.toString();
    }

    /**
     * A new Random is created on every call; nextInt returns 0 to CHAR_LIST.length() - 1, which is
     * always a valid charAt index.
     */
    private static int getRandomNumber() {
        int randomInt;
        randomInt = new Random().nextInt(CHAR_LIST.length());
        return randomInt;
    }

    /**
     * Collects five identical entries in a list, then copies them into a String[] sized to match,
     * so toArray fills and returns that same array.
     */
    public static String[] getArrayList() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("https://media.example/8b73974a/72a0/4d53/8523/c5bab708cb2c/original.jpeg");
        arrayList.add("https://media.example/8b73974a/72a0/4d53/8523/c5bab708cb2c/original.jpeg");
        arrayList.add("https://media.example/8b73974a/72a0/4d53/8523/c5bab708cb2c/original.jpeg");
        arrayList.add("https://media.example/8b73974a/72a0/4d53/8523/c5bab708cb2c/original.jpeg");
        arrayList.add("https://media.example/8b73974a/72a0/4d53/8523/c5bab708cb2c/original.jpeg");
        String[] arrayString = new String[arrayList.size()];
        arrayString = arrayList.toArray(arrayString);
        return arrayString;
    }

    /**
     * Card numbers are stored with a space after each group of four digits, the same layout the
     * card-number watcher produces. The expiry month and year are two-digit strings.
     */
    public static CardModel generateCardModelVisa() {
        CardModel cardModel = new CardModel();
        cardModel.setCardHolderName("Dev-Visa");
        cardModel.setCardNumber("4242 4242 4242 4242");
        cardModel.setExpireMonth("01");
        cardModel.setExpireYear("20");
        cardModel.setCvv("333");
        return cardModel;
    }

    public static CardModel generateCardModelMasterCard() {
        CardModel cardModel = new CardModel();
        cardModel.setCardHolderName("Dev-MasterCard");
        cardModel.setCardNumber("5555 5555 5555 4444");
        cardModel.setExpireMonth("01");
        cardModel.setExpireYear("22");
        cardModel.setCvv("333");
        return cardModel;
    }

    /**
     * This number has fifteen digits and ends in a three-digit group, and its CVV has four digits,
     * unlike the other samples.
     */
    public static CardModel generateCardModelAmericanExpress() {
        CardModel cardModel = new CardModel();
        cardModel.setCardHolderName("Card-American Express");
        cardModel.setCardNumber("3782 8224 6310 005");
        cardModel.setExpireMonth("01");
        cardModel.setExpireYear("22");
        cardModel.setCvv("3333");
        return cardModel;
    }

    /**
     * Across the three samples that follow, apart from the holder name only the card number and
     * expiry year differ; all use CVV "333".
     */
    public static CardModel generateCardModel3DSecureRequired() {
        CardModel cardModel = new CardModel();
        cardModel.setCardHolderName("Card 3D SECURE USAGE required");
        cardModel.setCardNumber("4000 0000 0000 3063");
        cardModel.setExpireMonth("01");
        cardModel.setExpireYear("23");
        cardModel.setCvv("333");
        return cardModel;
    }

    public static CardModel generateCardModel3DSecureRecommended() {
        CardModel cardModel = new CardModel();
        cardModel.setCardHolderName("Card 3D SECURE USAGE Recommended");
        cardModel.setCardNumber("4000 0000 0000 3089");
        cardModel.setExpireMonth("01");
        cardModel.setExpireYear("24");
        cardModel.setCvv("333");
        return cardModel;
    }

    public static CardModel generateCardModel3DSecureNotSupported() {
        CardModel cardModel = new CardModel();
        cardModel.setCardHolderName("Card 3D SECURE USAGE not_supported");
        cardModel.setCardNumber("3782 8224 6310 005");
        cardModel.setExpireMonth("01");
        cardModel.setExpireYear("20");
        cardModel.setCvv("333");
        return cardModel;
    }


    /**
     * The arguments are positional, so their meaning follows FirstUpdateProfilePostModel's
     * constructor parameter order and must be reordered along with it.
     */
    public static FirstUpdateProfilePostModel genarateFirstUpdateProfile() {
        return new FirstUpdateProfilePostModel("qwerty1", "qwerty1", "devuser1@yopmail.com", "qwerty2", "01200000000", "", true);
    }
}
