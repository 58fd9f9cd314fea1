/*
 * Drives the find-a-buddy feature: listing, posting, updating, deleting and liking buddy posts,
 * loading one post's detail through FindBuddyApis, and opening the edit and chat screens.
 * handleMessage waits a fixed delay and then, only when the context is an Activity, checks
 * connectivity on the UI thread. If the payload has the expected type, it calls the method
 * matching the code. Each API callback becomes a notifyMessage code, either success with the
 * returned data or failure with null. The start methods build intents from a FindBuddyModel and
 * need mContext to be an Activity, because they cast it for the transition animation.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.apis.impls.FindBuddyApis;
import com.talvevan.apis.inf.IFindBuddyApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IFindBuddyController;
import com.talvevan.entities.models.FindBuddyLikeModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.FindBuddyPostModel;
import com.talvevan.entities.models.FindBuddyUpdateModel;
import com.talvevan.entities.models.SubjectChatModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.PostFindBuddyActivity;
import com.talvevan.view.chattingwith.ChatActivity;

import java.util.HashMap;

public class FindBuddyController extends MyBaseController implements IFindBuddyController {

    private IFindBuddyApis iFindBuddyApis;
    private Context mContext;

    /**
     * This is the only constructor; unlike the other controllers there is no no-arg form, so a
     * context must always be supplied.
     */
    public FindBuddyController(Context context) {
        super(context);
        this.mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        // Calls the base initApis first, then creates the buddy API object from mContext, which
        // the constructor assigns before calling this method.
        super.initApis();
        iFindBuddyApis = new FindBuddyApis(mContext);
    }

    @Override
    public boolean handleMessage(final int code, final Object obj) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (code) {
                            case GET_LIST_FIND_BUDDY:
                                // List requests need a HashMap of String parameters; other
                                // payloads skip the fetch.
                                if (obj instanceof HashMap) {
                                    getListFindBuddy((HashMap<String, String>) obj);
                                }
                                // falls through to the post check

                            case POST_FIND_BUDDY:
                                // A list request reaches this check too, but a HashMap is not a
                                // FindBuddyPostModel, so a list request does not also post.
                                if (obj instanceof FindBuddyPostModel) {
                                    postFindBuddy((FindBuddyPostModel) obj);
                                }
                                break;

                            case DELETE_FIND_BUDDY:
                                if (obj instanceof FindBuddyModel) {
                                    deleteFindBuddy((FindBuddyModel) obj);
                                }
                                break;

                            case UPDATE_FIND_BUDDY:
                                if (obj instanceof FindBuddyUpdateModel) {
                                    updateFindBuddy((FindBuddyUpdateModel) obj);
                                }
                                break;

                            case LIKE_FIND_BUDDY:
                                // The payload is an Object array whose first element must be a
                                // FindBuddyLikeModel; later elements are ignored, and a first
                                // element of another type throws a ClassCastException.
                                if (obj instanceof Object[]) {
                                    Object[] data = (Object[]) obj;
                                    likeFindBuddyFindBuddy((FindBuddyLikeModel) data[0]);
                                }
                                break;
                            case GET_FIND_BUDDY_DETAIL:
                                // Detail requests take the post id as a plain String rather than
                                // an array or map.
                                if (obj instanceof String) {
                                    getFindBuddyDetail((String) obj);
                                }
                                break;
                        }
                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // Always false; every outcome is reported later through notifyMessage.
        return false;
    }

    private void getListFindBuddy(HashMap<String, String> params) {
        iFindBuddyApis.getListFindBuddy(params, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_FIND_BUDDY_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_FIND_BUDDY_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_FIND_BUDDY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startEditFindBuddy(FindBuddyModel model, String subjectType, int typeFilter) {
        Intent intent = new Intent(mContext, PostFindBuddyActivity.class);
        // putExtra accepts the model only because FindBuddyModel is Serializable or Parcelable,
        // and the edit flag is always true on this path.
        intent.putExtra("FIND_BUDDY_MODEL", model);
        intent.putExtra("edit", true);
        intent.putExtra("ACTIVITY", subjectType);
        intent.putExtra("TAB_SELECTED", typeFilter);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startChat(FindBuddyModel findBuddyModel) {
        Intent intent = new Intent(mContext, ChatActivity.class);

        SubjectChatModel subjectChatModel = new SubjectChatModel();
        subjectChatModel.setTitle(findBuddyModel.getTitle());
        // A null or empty image URL leaves the chat model's image unset rather than storing an
        // empty string.
        if (!TextUtils.isEmpty(findBuddyModel.getImageUrl())) {
            subjectChatModel.setImageUrl(findBuddyModel.getImageUrl());
        }
        subjectChatModel.setId(findBuddyModel.getId());

        // Both timestamps come from separate reads of the clock, so created and updated times can
        // differ by a millisecond.
        subjectChatModel.setCreatedDate(System.currentTimeMillis());
        subjectChatModel.setUpdatedDate(System.currentTimeMillis());
        subjectChatModel.setDesc(findBuddyModel.getContent());

        // Defaults to an empty string when the post has no user, so the receiver extra is never
        // null.
        String receiverId = "";
        if (findBuddyModel.getUser() != null) {
            receiverId = findBuddyModel.getUser().getId();
        }
        // Only identifiers go into the intent: the subject id under SUBJECT_MODEL, the receiver id
        // under CHAT_USER_MODEL, and the fixed subject type "FindABuddy".
        intent.putExtra("SUBJECT_MODEL", subjectChatModel.getId());
        intent.putExtra("CHAT_USER_MODEL", receiverId);
        intent.putExtra("CHAT_SUBJECT_TYPE", "FindABuddy");
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    @Override
    public void postFindBuddy(FindBuddyPostModel model) {
        // Success needs no error and a non-null response; a null response without an error reports
        // POST_FIND_BUDDY_FAIL.
        iFindBuddyApis.postFindBuddy(model, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(POST_FIND_BUDDY_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(POST_FIND_BUDDY_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(POST_FIND_BUDDY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void deleteFindBuddy(FindBuddyModel model) {
        // Only the model's id is sent to the API.
        iFindBuddyApis.deleteFindBuddy(model.getId(), (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(6, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(DELETE_FIND_BUDDY_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(6, 0, 0, null);
            }
        });
    }

    @Override
    public void updateFindBuddy(FindBuddyUpdateModel model) {
        // The id is passed separately and also travels inside the model itself.
        iFindBuddyApis.updateFindBuddy(model.getId(), model, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(UPDATE_FIND_BUDDY_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(UPDATE_FIND_BUDDY_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(UPDATE_FIND_BUDDY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void likeFindBuddyFindBuddy(FindBuddyLikeModel findBuddyLikeModel) {
        // The whole like model goes to the API, and the success payload is whatever the API
        // returns.
        iFindBuddyApis.likeFindBuddy(findBuddyLikeModel, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(LIKE_FIND_BUDDY_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(LIKE_FIND_BUDDY_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(LIKE_FIND_BUDDY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getFindBuddyDetail(String id) {
        iFindBuddyApis.getFindBuddyDetail(id, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(3, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(2, 0, 0, listData);
            } else {
                notifyMessage(3, 0, 0, null);
            }
        });
    }

}
