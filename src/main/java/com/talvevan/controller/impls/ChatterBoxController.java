/*
 * Runs the chatter box feature: posts, comments, likes and sponsored-ad details. Each operation is
 * one call on the chatter box API, and its outcome is reported as a success or failure message id.
 * handleMessage is the async entry point. It waits a fixed delay, moves onto the Activity's UI
 * thread and checks connectivity. It then unpacks the data by type and calls the matching method;
 * if the data has the wrong type, the message is ignored. Callers must therefore send each message
 * with its expected payload: a map, a model, a String[] holding an id at index 0, or, for comment
 * lists, an Object[] pair.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.ChatterBoxApis;
import com.talvevan.apis.inf.IChatterBoxApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IChatterBoxController;
import com.talvevan.entities.models.ChatterBoxCommentModelDelete;
import com.talvevan.entities.models.ChatterBoxLikeCommentModel;
import com.talvevan.entities.models.ChatterBoxLikeModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ChatterBoxPostCommentModel;
import com.talvevan.entities.models.ChatterBoxPostModel;
import com.talvevan.entities.models.ChatterBoxUpdateCommentModel;
import com.talvevan.entities.models.ChatterBoxUpdateModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.PostChatterBoxActivity;
import com.fenrotor.entities.model.BaseModel;

import java.util.HashMap;

public class ChatterBoxController extends MyBaseController implements IChatterBoxController {

    /**
     * Built in initApis from mContext; all network calls go through it.
     */
    private IChatterBoxApis iChatterBoxApis;
    /**
     * Must be an Activity; otherwise handleMessage does nothing and startPostChatterBox fails its
     * cast.
     */
    private Context mContext;

    public ChatterBoxController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initApis();
    }

    @Override
    public void initApis() {
        // The base setup runs first, before the chatter box API is created from mContext.
        super.initApis();
        iChatterBoxApis = new ChatterBoxApis(mContext);
    }

    @Override
    public boolean handleMessage(final int msgId, final Object data) {
        // Returns false at once; the work runs after Constants.ControllerDelayTime.TIME on the
        // Activity's UI thread, and results arrive only through notifyMessage.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(() -> {
                    if ((CommonUtils.checkInternetIsConnected(mContext))) {
                        switch (msgId) {

                            case GET_LIST_CHATTER_BOX:
                                // When data has the wrong type the message is dropped with no
                                // failure sent; the other cases do the same.
                                if(data instanceof HashMap)
                                    getListChatterBox((HashMap<String, String>) data);
                                break;

                            case POST_CHATTER_BOX:
                                if (data instanceof ChatterBoxPostModel)
                                    postChatterBox((ChatterBoxPostModel) data);
                                break;

                            case DELETE_CHATTER_BOX:
                                if (data instanceof ChatterBoxModel)
                                    deleteChatterBox((ChatterBoxModel) data);
                                break;

                            case UPDATE_CHATTER_BOX:
                                if (data instanceof ChatterBoxUpdateModel)
                                    updateChatterBox((ChatterBoxUpdateModel) data);
                                break;

                            case LIKE_CHATTER_BOX:
                                if (data instanceof ChatterBoxLikeModel)
                                    likeChatterBox((ChatterBoxLikeModel) data);
                                break;

                            case LIKE_COMMENT_CHATTER_BOX:
                                if (data instanceof ChatterBoxLikeCommentModel)
                                    likeCommentChatterBox((ChatterBoxLikeCommentModel) data);
                                break;

                            case POST_COMMENT_CHATTER_BOX:
                                if (data instanceof ChatterBoxPostCommentModel)
                                    postCommentChatterBox((ChatterBoxPostCommentModel) data);
                                break;

                            case UPDATE_COMMENT_CHATTER_BOX:
                                if (data instanceof ChatterBoxUpdateCommentModel)
                                    updateCommentChatterBox((ChatterBoxUpdateCommentModel) data);
                                break;

                            case DELETE_COMMENT_CHATTER_BOX:
                                if (data instanceof ChatterBoxCommentModelDelete)
                                    deleteCommentChatterBox((ChatterBoxCommentModelDelete) data);
                                break;

                            case GET_DETAIL_ITEM_CHATTER_BOX:
                                // Only element 0 is used as the id; an empty array throws
                                // ArrayIndexOutOfBoundsException and extra elements are ignored.
                                if (data instanceof String[])
                                    getChatterBoxDetail(((String[]) data)[0]);
                                break;

                            case GET_DETAIL_ITEM_SPONSOR_ADS:
                                if (data instanceof String[])
                                    getSponsorAdsDetail(((String[]) data)[0]);
                                break;


                            // The casts are unchecked; elements of other types throw
                            // ClassCastException, and an array with fewer than two elements throws
                            // ArrayIndexOutOfBoundsException.
                            case GET_LIST_COMMENT_CHATTER_BOX:
                                // data is {chatterboxId, query map}
                                if (data instanceof Object[])
                                    getListCommentChatterBox((String) ((Object[]) data)[0], (HashMap<String, String>) ((Object[]) data)[1]);
                                break;

                            // Fetches the same detail as GET_DETAIL_ITEM_CHATTER_BOX but reports
                            // it under separate message ids.
                            case GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST:
                                if (data instanceof String[])
                                    getChatterBoxDetailNotLoadList(((String[]) data)[0]);
                                break;

                            case GET_DETAIL_ITEM_SPONSOR_ADS_NOT_LOAD_LIST:
                                if(data instanceof String[])
                                    getSponsorAdsDetailNotLoadList(((String[]) data)[0]);
                                break;
                        }

                    } else {
                        // When offline, no msgId is processed; the user sees the dialog and
                        // listeners get NO_INTERNET.
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;


    }

    private void getListCommentChatterBox(String chatterboxId, HashMap<String, String> data) {
        // Three outcomes: an error body is passed to handleRestfulError and FAIL is sent with
        // null; a null list with no error sends FAIL alone; otherwise SUCCESS carries the list.
        // Most methods below use this pattern.
        iChatterBoxApis.getListCommentChatterBox(chatterboxId, data, ((chatterBoxCommentList, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxCommentList != null) {
                    notifyMessage(GET_LIST_COMMENT_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxCommentList);
                } else {
                    notifyMessage(GET_LIST_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));

    }

    private void getListChatterBox(HashMap<String, String> data) {
        iChatterBoxApis.getListChatterBox(data, ((chatterBoxList, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxList != null) {
                    notifyMessage(GET_LIST_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxList);
                } else {
                    notifyMessage(GET_LIST_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void startPostChatterBox() {
        // No extras are passed; the cast needs mContext to be an Activity.
        Intent intent = new Intent(mContext, PostChatterBoxActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void postChatterBox(ChatterBoxPostModel postModel) {
        iChatterBoxApis.postChatterBox(postModel, ((chatterBoxModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(POST_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxModel != null) {
                    notifyMessage(POST_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxModel);
                } else {
                    notifyMessage(POST_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void deleteChatterBox(ChatterBoxModel chatterBoxModel) {
        // Only the post's id is sent; SUCCESS carries the server's delete response.
        iChatterBoxApis.deleteChatterBox(chatterBoxModel.getId(), ((chatterBoxDeleteModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(DELETE_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxDeleteModel != null) {
                    notifyMessage(DELETE_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxDeleteModel);
                } else {
                    notifyMessage(DELETE_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void updateChatterBox(ChatterBoxUpdateModel chatterBoxUpdateModel) {
        // The id travels twice, both as the path argument and inside the update body.
        iChatterBoxApis.updateChatterBox(chatterBoxUpdateModel.getId(), chatterBoxUpdateModel, ((updateModel, errorModel) -> {
            // This log runs inside the callback, so the request body is logged only once a
            // response or error arrives.
            DebugLog.v("BodyUpdateChatterbox", chatterBoxUpdateModel.toString());
            if (errorModel != null) {
                BaseModel data = errorModel.getData();
                handleRestfulError(data);
                // Unlike most failures here, the error body is also sent as the FAIL payload so
                // listeners can read it.
                notifyMessage(UPDATE_CHATTER_BOX_FAIL, 0, 0, data);
            } else {
                if (updateModel != null) {
                    notifyMessage(UPDATE_CHATTER_BOX_SUCCESS, 0, 0, updateModel);
                } else {
                    notifyMessage(UPDATE_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void likeChatterBox(ChatterBoxLikeModel chatterBoxLikeModel) {
        iChatterBoxApis.likeChatterBox(chatterBoxLikeModel, ((chatterBoxLikeModelResponse, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(LIKE_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxLikeModelResponse != null) {
                    notifyMessage(LIKE_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxLikeModelResponse);
                } else {
                    notifyMessage(LIKE_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void likeCommentChatterBox(ChatterBoxLikeCommentModel chatterBoxLikeCommentModel) {
        iChatterBoxApis.likeCommentChatterBox(chatterBoxLikeCommentModel, ((chatterBoxLikeCommentModelResponse, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(LIKE_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxLikeCommentModelResponse != null) {
                    // SUCCESS carries the request model that was sent, not the API response; the
                    // response is only checked for null.
                    notifyMessage(LIKE_COMMENT_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxLikeCommentModel);
                } else {
                    notifyMessage(LIKE_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void postCommentChatterBox(ChatterBoxPostCommentModel chatterBoxPostCommentModel) {
        iChatterBoxApis.postCommentChatterBox(chatterBoxPostCommentModel, ((chatterBoxCommentModel, errorModel) -> {
            if (errorModel != null) {
                BaseModel data = errorModel.getData();
                handleRestfulError(data);
                // As with updates, the error body is both handled and sent as the FAIL payload.
                notifyMessage(POST_COMMENT_CHATTER_BOX_FAIL, 0, 0, data);
            } else {
                if (chatterBoxCommentModel != null) {
                    notifyMessage(POST_COMMENT_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxCommentModel);
                } else {
                    notifyMessage(POST_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void updateCommentChatterBox(ChatterBoxUpdateCommentModel chatterBoxUpdateCommentModel) {
        iChatterBoxApis.updateCommentChatterBox(chatterBoxUpdateCommentModel.getId(), chatterBoxUpdateCommentModel, ((chatterBoxCommentModel, errorModel) -> {
            if (errorModel != null) {
                BaseModel data = errorModel.getData();
                handleRestfulError(data);
                notifyMessage(UPDATE_COMMENT_CHATTER_BOX_FAIL, 0, 0, data);
            } else {
                if (chatterBoxCommentModel != null) {
                    // The server reply has no list position, so the request's position is copied
                    // onto it to let listeners find the row to refresh.
                    chatterBoxCommentModel.setPosition(chatterBoxUpdateCommentModel.getPosition());
                    notifyMessage(UPDATE_COMMENT_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxCommentModel);
                } else {
                    notifyMessage(UPDATE_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));

    }

    @Override
    public void deleteCommentChatterBox(ChatterBoxCommentModelDelete chatterBoxCommentModelDelete) {
        iChatterBoxApis.deleteCommentChatterBox(chatterBoxCommentModelDelete, ((baseModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(DELETE_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (baseModel != null) {
                    // SUCCESS carries the request model describing the deleted comment, not the
                    // server reply.
                    notifyMessage(DELETE_COMMENT_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxCommentModelDelete);
                } else {
                    notifyMessage(DELETE_COMMENT_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));

    }

    @Override
    public void getChatterBoxDetail(String id) {
        iChatterBoxApis.getChatterBoxDetail(id, ((chatterBoxModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_FAIL, 0, 0, null);
            } else {
                if (chatterBoxModel != null) {
                    notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_SUCCESS, 0, 0, chatterBoxModel);
                } else {
                    notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void getChatterBoxDetailNotLoadList(String id) {
        // Same API call as getChatterBoxDetail; only the message ids differ.
        iChatterBoxApis.getChatterBoxDetail(id, ((chatterBoxModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_FAIL, 0, 0, null);
            } else {
                if (chatterBoxModel != null) {
                    notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_SUCCESS, 0, 0, chatterBoxModel);
                } else {
                    notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_FAIL, 0, 0, null);
                }
            }
        }));

    }

    @Override
    public void getSponsorAdsDetailNotLoadList(String id) {
        // Sponsored-ad results here use the GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST ids, so on
        // success listeners can tell them from chatter box details only by payload type.
        iChatterBoxApis.getSponsorsAdsDetail(id, ((sponsorAdsModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_FAIL, 0, 0, null);
            } else {
                if (sponsorAdsModel != null) {
                    notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_SUCCESS, 0, 0, sponsorAdsModel);
                } else {
                    notifyMessage(GET_DETAIL_ITEM_CHATTER_BOX_NOT_LOAD_LIST_FAIL, 0, 0, null);
                }
            }
        }));
    }

    @Override
    public void getSponsorAdsDetail(String id) {
        // Unlike the not-load-list variant, this reports under the GET_DETAIL_ITEM_SPONSOR_ADS
        // ids.
        iChatterBoxApis.getSponsorsAdsDetail(id, ((sponsorAdsModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_ITEM_SPONSOR_ADS_FAIL, 0, 0, null);
            } else {
                if (sponsorAdsModel != null) {
                    notifyMessage(GET_DETAIL_ITEM_SPONSOR_ADS_SUCCESS, 0, 0, sponsorAdsModel);
                } else {
                    notifyMessage(GET_DETAIL_ITEM_SPONSOR_ADS_FAIL, 0, 0, null);
                }
            }
        }));
    }
}
