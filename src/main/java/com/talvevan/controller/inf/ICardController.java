/*
 * Declares what a card controller must offer: listing cards, fetching a card token and the default
 * card, creating and deleting cards, setting the default card, and opening the add-card,
 * change-card and payment screens. Request methods return void, and the int constants name each
 * request and its outcomes.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;

import java.util.Map;

public interface ICardController extends IMyBaseController {
    /**
     * Most operations use a start, success and fail triple. GET_CARD_DEFAULT has a fourth code,
     * GET_CARD_DEFAULT_EMPTY at 18, which sits between success and fail, so every later code moves
     * one place along: GET_CARD_INFO_BY_BOOKING_ID uses 20 to 22.
     */
    int NO_INTERNET = 0;
    int GET_LIST_CARD = 1;
    int GET_LIST_CARD_SUCCESS = 2;
    int GET_LIST_CARD_FAIL = 3;
    int GET_CARD_TOKEN = 4;
    int GET_CARD_TOKEN_SUCCESS = 5;
    int GET_CARD_TOKEN_FAIL = 6;
    int CREATE_CARD = 7;
    int CREATE_CARD_SUCCESS = 8;
    int CREATE_CARD_FAIL = 9;
    int DELETE_CARD = 10;
    int DELETE_CARD_SUCCESS = 11;
    int DELETE_CARD_FAIL = 12;
    int UPDATE_CARD_DEFAULT = 13;
    int UPDATE_CARD_DEFAULT_SUCCESS = 14;
    int UPDATE_CARD_DEFAULT_FAIL = 15;
    int GET_CARD_DEFAULT = 16;
    int GET_CARD_DEFAULT_SUCCESS = 17;
    int GET_CARD_DEFAULT_EMPTY = 18;
    int GET_CARD_DEFAULT_FAIL = 19;
    int GET_CARD_INFO_BY_BOOKING_ID = 20;
    int GET_CARD_INFO_BY_BOOKING_ID_SUCCESS = 21;
    int GET_CARD_INFO_BY_BOOKING_ID_FAIL = 22;

    void getListCard(Map<String, String> params);

    /**
     * order is an untyped Object, so the receiver has to know which model each caller passes;
     * screenTitle travels as text.
     */
    void startAddCard(boolean isFromPaymentManageListCard, Object order, String screenTitle);

    void startChangeCard();

    /**
     * Takes no arguments, unlike the Map-based card requests.
     */
    void getCardToken();

    void updateDefaultCard(Map<String, String> params);

    void createCard(Map<String, String> params);

    /**
     * Takes the same untyped order and text screenTitle as startAddCard.
     */
    void startPayment(CardModel cardModel, Object order, String screenTitle);

    void deleteCard(Map<String, String> params);

    void getCardDefault();

    /**
     * The three booleans are positional, so callers must keep the order isGotoSummary, isCC,
     * isGotoFromListPaymentMethod.
     */
    void startAddCardFromPayment(boolean isGotoSummary, SummaryPaymentMethodPostModel summaryPaymentMethodPostModel,
                                 String screenTitle, boolean isCC, boolean isGotoFromListPaymentMethod);
}
