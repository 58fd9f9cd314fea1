/*
 * Manages the saved card list on the payment center screen. It fetches cards through
 * ICardController, and results return on a Handler to handleMessage, which rebuilds the adapter
 * from each fetched list. Deleting a card or changing the default card sends a request; on success
 * the list is fetched again, so the server's state replaces any local change. After every
 * controller message, the empty-state message or the list is shown depending on whether cards are
 * present. Adding a card is refused once 10 cards exist. The add button is disabled while an add
 * is in progress and enabled again on resume.
 */
package com.talvevan.view.payment.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentCenterManageListCardFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {

    private ViewHolder mHolder;
    private View rootView;

    private FragmentActivity fragmentActivity;
    private PaymentCenterManageListCardAdapter cardAdapter;
    /**
     * Stays false between loads; setListViewData only uses it briefly while checking one fetched
     * list.
     */
    private boolean isEmpty = false;

    private ICardController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller and its Handler are set up before the views and listeners, which may send
        // requests.
        initController();
        rootView = view;


        initView(rootView);

        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the add button disabled when an add was started, then refetches so a card
        // added meanwhile appears.
        mHolder.rpAddCard.setEnabled(true);
        getListCard();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A list reply hides the loading bar. Delete and default-update successes fetch the list
        // again and leave the bar shown until that list arrives. Any other message code only hides
        // the bar.
        switch (msg.what) {
            case ICardController.GET_LIST_CARD_SUCCESS:
                setListViewData(msg.obj);
                showHideLoadingBar(false);
                break;
            case ICardController.DELETE_CARD_SUCCESS:
                getListCard();
                break;
            case ICardController.UPDATE_CARD_DEFAULT_SUCCESS:
                getListCard();
                break;
            default:
                showHideLoadingBar(false);
                break;
        }
        // Runs after every message, so the empty-state message follows whatever adapter currently
        // exists.
        processShowMessageListEmpty();
        return false;
    }

    private void initController() {
        controller = new CardController(getActivity());
        controller.addHandler(new Handler(this));
    }

    private void initView(View view) {
        // Kept so the loading bar and dialogs can reach the activity through this field.
        fragmentActivity = getActivity();

        mHolder = new ViewHolder();

        mHolder.lvCard = view.findViewById(R.id.lvCard);
        mHolder.lvCard.setLayoutManager(new LinearLayoutManager(fragmentActivity, LinearLayoutManager.VERTICAL, false));
        mHolder.swipeRefreshLayout = view.findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        mHolder.rlMessageAnnouncement = view.findViewById(R.id.rlMessage);
        mHolder.tvEmptyMessageTitle = view.findViewById(com.pontiacland.R.id.tvTitle);
        mHolder.tvEmptyMessageTitle.setText(getText(R.string.payment_center_manage_list_card_empty_message_title));
        mHolder.tvEmptyMessageContent = view.findViewById(R.id.tvMessage);
        mHolder.tvEmptyMessageContent.setText(getText(R.string.payment_center_manage_list_card_empty_message_content));

        mHolder.imgAvatar = view.findViewById(com.pontiacland.R.id.imgRightTop);
        mHolder.rpAddCard = view.findViewById(R.id.rpAddCard);

    }

    private void initListener() {
        // The swipe spinner stops at once; progress is shown instead by the activity's loading bar
        // that getListCard turns on.
        mHolder.swipeRefreshLayout.setOnRefreshListener(() -> {
            mHolder.swipeRefreshLayout.setRefreshing(false);
            getListCard();
        });

        mHolder.rpAddCard.setOnRippleCompleteListener(rippleView -> {
            // A user can have at most 10 cards. cardAdapter is only created in setListViewData,
            // so before a list has loaded no limit is applied.
            if (cardAdapter != null && cardAdapter.getListData().size() >= 10) {
                DialogUtils.showCustomAlertOk(fragmentActivity, getString(R.string.dialog_title_oops),
                        getString(R.string.payment_center_manage_list_card_fragment_add_card_message), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                            @Override
                            public void onOkButtonPressed() {

                            }

                            @Override
                            public void onCancelButtonPressed() {

                            }

                            @Override
                            public int describeContents() {
                                return 0;
                            }

                            @Override
                            public void writeToParcel(Parcel parcel, int i) {

                            }
                        });
            } else {
                // Disabling the button first stops a second tap from starting another add flow
                // before this one returns; onResume enables it again.
                mHolder.rpAddCard.setEnabled(false);
                // add card
                controller.startAddCard(true, null, null);
            }
        });


    }


    /**
     * A null result keeps the current adapter. An empty list sets the reload-default-card flag in
     * AppConfig, and isEmpty is set back to false at once, so this check runs again on every load.
     * Each load builds a new adapter that shares the fetched list.
     */
    private void setListViewData(Object objData) {
        if (objData != null) {
            List<CardModel> listData = (List<CardModel>) objData;
            if (!isEmpty) {
                isEmpty = listData.isEmpty();
                if (isEmpty) {
                    AppConfig.getInstance().setNeedToReloadCardDefault(true);
                    isEmpty = false;
                }
            }
            cardAdapter = new PaymentCenterManageListCardAdapter(this, listData);
            mHolder.lvCard.setAdapter(cardAdapter);
        }
    }


    private void getListCard() {
        // The list request is sent with an empty parameter map.
        Map<String, Object> map = new HashMap<>();
        controller.handleMessage(ICardController.GET_LIST_CARD, map);
        showHideLoadingBar(true);
    }

    /**
     * The card is identified to the controller by its token. The reload-default flag is set
     * because the deleted card may have been the default one.
     */
    private void deleteCard(CardModel cardModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", cardModel.getToken());
        controller.handleMessage(ICardController.DELETE_CARD, map);
        showHideLoadingBar(true);
        AppConfig.getInstance().setNeedToReloadCardDefault(true);
    }


    /**
     * The row position comes from the item view passed by the adapter. All cards are cleared, the
     * chosen one is marked default and redrawn at once, and then the update is sent. For example,
     * with cards A (default), B and C, tapping B's checkbox at position 1 leaves only B flagged,
     * and B's token is sent. The refetch after success then replaces this local state.
     */
    public void handleDefaultClick(View view) {
        int position = mHolder.lvCard.getChildLayoutPosition(view);
        if (position > -1 && cardAdapter.getListData().size() > 0) {
            cardAdapter.clearDefault();
            // set the current selected cardAdapter is default
            CardModel cardModel = cardAdapter.getListData().get(position);
            cardModel.setIsDefault(true);
            cardAdapter.notifyDataSetChanged();
            setCardDefault(cardModel);

            AppConfig.getInstance().setNeedToReloadCardDefault(true);
        }
    }

    /**
     * Sends the card's token as the new default; a success reply triggers a fresh list fetch.
     */
    private void setCardDefault(CardModel card) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", card.getToken());
        controller.handleMessage(ICardController.UPDATE_CARD_DEFAULT, map);
        showHideLoadingBar(true);
    }


    public void handleDeleteClick(final View view) {
        // The position is read at tap time and used again when the dialog closes, so both buttons
        // act on the row that was tapped.
        final int position = mHolder.lvCard.getChildLayoutPosition(view);
        // A position past the end of the list is ignored. getChildLayoutPosition returns -1 for a
        // view it cannot place, and the next check excludes that.
        if (position >= cardAdapter.getListData().size())
            return;
        if (cardAdapter.getListData().size() > 0 && position > -1) {
            DialogUtils.showCustomAlertYesNoWithListener(fragmentActivity, "",
                    getString(R.string.dialog_delete_card), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                        @Override
                        public void onOkButtonPressed() {
                            // The card is deleted only after the user confirms.
                            CardModel cardModel = cardAdapter.getListData().get(position);
                            deleteCard(cardModel);
                        }

                        @Override
                        public void onCancelButtonPressed() {
                            // Cancelling clears the card's selected flag and redraws only that
                            // row.
                            CardModel cardModel = cardAdapter.getListData().get(position);
                            cardModel.setSelected(false);
                            cardAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int i) {

                        }

                    });
        }
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Uses the activity captured in initView, and acts only when CommonUtils.isSafeFragment
     * accepts this fragment.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (CommonUtils.isSafeFragment(this)) {
            if (fragmentActivity instanceof PaymentCenterActivity) { //cast will success
                ((PaymentCenterActivity) fragmentActivity).showHideLoadingBar(isShow);
            }
        }
    }

    /**
     * The list is shown only when an adapter exists and holds at least one card. Otherwise,
     * including before the first load, the empty-state message is shown and the swipe layout is
     * hidden.
     */
    private void processShowMessageListEmpty() {
        if (cardAdapter != null && cardAdapter.getListData() != null && cardAdapter.getListData().size() > 0) {
            mHolder.rlMessageAnnouncement.setVisibility(View.GONE);
            mHolder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            mHolder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches this fragment's view references, looked up once in initView.
     */
    private static class ViewHolder {
        SwipeRefreshLayout swipeRefreshLayout;
        ImageView imgAvatar;
        RecyclerView lvCard;
        RelativeLayout rlMessageAnnouncement;
        TextView tvEmptyMessageTitle;
        TextView tvEmptyMessageContent;
        RippleView rpAddCard;
    }
}
