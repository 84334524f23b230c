/*
 * Routes platform-specific calls to the SsjjFNSpecial SDK singleton through one shared object that
 * holds the Activity given to init. Instance methods pass that stored Activity to the SDK and to
 * any dialogs, so getInstance().init(activity) has to come first. Several momo methods open a
 * progress dialog before the SDK call and dismiss it in every listener callback, showing results
 * in alerts or toasts. momoGetFriendList also stores a friend id in momoOtherUid. The static YYB
 * methods take the Activity and params from the caller and send named API strings through the
 * SDK's generic invoke.
 */
package com.cytator.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 此类包含所有专用接口
 *
 */
public class FNSpecialApi {

	/**
	 * Assigned only by init; until then it is null, and that null is what the other instance
	 * methods pass on.
	 */
	private Activity mActivity=null;

    /**
     * 腾讯应用宝Api Start
     */
    public static final String API_yybShowNotice = "yybShowNotice";
    public static final String API_yybShare = "yybShare";
    public static final String API_yybShareWithPhoto= "yybShareWithPhoto";


    // special 接口数据
    public static final String KEY_YYB_SCENEID = "sceneId";
    public static final String KEY_YYB_SHARE_TITLE= "title";
    public static final String KEY_YYB_SHARE_DESC="desc";
    public static final String KEY_YYB_SHOW_SHARE_WAY="shareWay";
    public static final String KEY_YYB_SHARE_IMG_PATH="imgPath";
    public static final String KEY_YYB_SHARE_IMG_DATA="imgData";
    public static final String KEY_YYB_SHARE_IMG_URL="imgUrl";
    public static final String KEY_YYB_SHARE_URL="url";


    public static final int YYB_SHOW_SHARE_WAY_QQ=0x40e3;            //显示qq分享方式,带分享方式的接口可用
    public static final int YYB_SHOW_SHARE_WAY_WEIXIN=0x40e4;        //显示微信分享方式,带分享方式的接口可用
    public static final int YYB_SHOW_SHARE_WAY_QQ_ADN_WEIXIN=0x40e5; //显示微信和qq分享方式,带分享方式的接口可用

    //分享回调状态码
    public static final int CODE_YYB_SHARE_SUCCEED = 0x40d9;  //分享成功
    public static final int CODE_YYB_SHARE_CANCEL = 0x40d8;   //分享取消
    public static final int CODE_YYB_SHARE_FAILED = 0x40da;   //分享失败

    /**
     * 腾讯应用宝Api End
     */

    private static FNSpecialApi mSpecialApi = null;
    /**
     * Overwritten for each friend in momoGetFriendList, so after the loop it holds the last
     * friend's id, or keeps its old value when the list is empty.
     */
    private String momoOtherUid; //momo的好友ID

    private FNSpecialApi(){}

    public static FNSpecialApi getInstance(){
        if(mSpecialApi == null){
            mSpecialApi = new FNSpecialApi();
        }
        return mSpecialApi;
    }

    /**
     * A later call replaces the stored Activity for every caller of the shared instance, and the
     * instance keeps that reference.
     */
    public void init(Activity activity){
        mActivity = activity;
    }

  
    public void qihooRegRealName(){

        SsjjFNSpecial.getInstance().qihooRegRealName(mActivity, new SsjjFNSpecialAdapter.QihooRegRealNameListener() {
            @Override
            public void onCompleted(String message) {

            }
        });
    }

    public void qihooQueryAntiAddiction(){

        SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(mActivity, new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener() {
            @Override
            public void onCompleted(String isAdult) {

                if("0".equals(isAdult)){
                }else if("1".equals(isAdult)){
                }else if("2".equals(isAdult)){
                }

            }
        });

    }

    public void ucShowVipPage(){
        SsjjFNSpecial.getInstance().ucShowVipPage(mActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {

            public void onFailed() {
            }

            @Override
            public void onExitPage() {
            }
        });
    }


    public void momoGetFriendList(){
        // The last two arguments make the dialog indeterminate and not cancelable, so only a
        // listener callback closes it; both callbacks here call dismiss.
        final ProgressDialog dialog = ProgressDialog.show(mActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
        int type = 0;
        SsjjFNSpecial.getInstance().momoGetFriendList(type, new SsjjFNSpecialAdapter.MomoFriendListListener() {

            @Override
            public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friendList) {
                StringBuffer sb = new StringBuffer();
                // Builds one name per line; for an empty list the alert still appears, with an
                // empty message.
                for(SsjjFNSpecialAdapter.MomoUserInfo info: friendList){
                    sb.append(info.name).append("\n");
                    momoOtherUid = info.userId;
                }

                // The result alert is shown first and the progress dialog dismissed after it.
                new AlertDialog.Builder(mActivity)
                .setTitle("朋友资料")
                .setMessage(sb.toString()).show();

                dialog.dismiss();
            }

            @Override
            public void onFriendListFailed() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches the current user's own info with no id; the overload below asks for another user by
     * id.
     */
    public void momoGetUserInfo(){
        final ProgressDialog dialog = ProgressDialog.show(mActivity, "信息", "正在获取信息，请稍后...", true, false);
        SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {

            @Override
            public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
                new AlertDialog.Builder(mActivity)
                .setTitle("个人资料")
                .setMessage(userInfo.toString()).show();

                dialog.dismiss();
            }

            @Override
            public void onGetInfoFailed() {
                Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    public void momoGetUserInfo(String otherUserId){
        // A null id shows a toast and makes no SDK call, so no dialog is opened; an empty string
        // is not caught here and goes to the SDK.
        if(otherUserId == null){
            Toast.makeText(mActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
        }else{
            final ProgressDialog dialog = ProgressDialog.show(mActivity, "信息", "正在获取信息，请稍后...", true, false);
            SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {

                @Override
                public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
                    new AlertDialog.Builder(mActivity)
                    .setTitle("他人资料")
                    .setMessage(userInfo.toString()).show();

                    dialog.dismiss();
                }

                @Override
                public void onGetInfoFailed() {
                    Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        }
    }


    
    public void momoGetShareWithUiItent(){

        // Same dialog pattern as the other share methods: each of the three callbacks toasts its
        // outcome and dismisses the dialog.
        final ProgressDialog dialog = ProgressDialog.show(mActivity, "分享", "正在分享，请稍后...", true, false);

        // The type, text, path and callback id are fixed values in the method, so every call
        // shares the same content.
        int type = 2;
        String text = "分享内容";
        // A local file path is what gets passed in the shareUrl argument.
        String shareUrl = "/mnt/sdcard/test.png";
        String feedCallbackId = "U678";
        SsjjFNSpecial.getInstance().momoGetShareWithUiItent(mActivity, type, text, shareUrl,
                feedCallbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
                @Override
                public void onShareSuccess() {
                    Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

                @Override
                public void onShareFailed() {
                    Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

                @Override
                public void onShareCancel() {
                    Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
        });
    }

    public void momoShareToFeed(){
        final ProgressDialog dialog = ProgressDialog.show(mActivity, "分享到留言板", "正在分享，请稍后...", true, false);
        String shareText = "分享内容";
        // shareImage stays null, so the SDK receives no image file.
        File shareImage = null;
        String feedCallbackId = "U678";

        SsjjFNSpecial.getInstance().momoShareToFeed(mActivity, shareText, shareImage,feedCallbackId,new SsjjFNSpecialAdapter.MomoShareListener() {
            @Override
            public void onShareSuccess() {
                Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onShareFailed() {
                Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onShareCancel() {
                Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    public void momoShareToFriend(){
        final ProgressDialog dialog = ProgressDialog.show(mActivity, "分享到好友", "正在分享，请稍后...", true, false);
        // friendUid is an empty string, so the call names no friend id.
        String friendUid = "";
        String shareText = "分享内容";
        String feedCallbackId = "U678";

        SsjjFNSpecial.getInstance().momoShareToFriend(mActivity, friendUid, shareText, feedCallbackId,new SsjjFNSpecialAdapter.MomoShareListener() {
            @Override
            public void onShareSuccess() {
                Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onShareFailed() {
                Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onShareCancel() {
                Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    public void momoFeedback(){
        SsjjFNSpecial.getInstance().momoFeedback(mActivity);
    }




    public void momoShowUserCenterLogo(){
        // The gravity value 2 is passed unchanged to the SDK.
        final int gravity = 2;
        SsjjFNSpecial.getInstance().momoShowUserCenterLogo(mActivity, gravity);
    }

    public void momoHideUserCenterLogo(){
        SsjjFNSpecial.getInstance().momoHideUserCenterLogo(mActivity);
    }

    public void momoShowUserCenter(){
        SsjjFNSpecial.getInstance().momoShowUserCenter(mActivity);
    }


    public void tengxunWxLogin(){
        // Calls the SDK login with only the Activity; no listener is given, so no result returns
        // through this class.
        SsjjFNSpecial.getInstance().wxLogin(mActivity);
    }



   /**
     * 腾讯应用宝 start
     */
    public static void FNYYBShowNotice(Activity thisActivity,String sceneId){
        // Unlike the two share methods below, this does not check isSurportApi and passes a null
        // listener, so the caller gets no result back.
        SsjjFNParams params = new SsjjFNParams();
        params.add(KEY_YYB_SCENEID, sceneId);
        SsjjFNSpecial.getInstance().invoke(thisActivity, API_yybShowNotice, params, null);
    }

    public static void FNYYBShare(Activity thisActivity,SsjjFNParams params, SsjjFNListener listener){
        // When the SDK reports the API unsupported, nothing is invoked and the caller's listener
        // is never called.
        if(SsjjFNSpecial.getInstance().isSurportApi(API_yybShare)){
            SsjjFNSpecial.getInstance().invoke(thisActivity, API_yybShare, params, listener);
        }
    }

    public static void FNYYBShareWithPhoto(Activity thisActivity,SsjjFNParams params, SsjjFNListener listener){
        // Same guard as FNYYBShare: an unsupported API returns silently without calling the
        // listener.
        if(SsjjFNSpecial.getInstance().isSurportApi(API_yybShareWithPhoto)){
            SsjjFNSpecial.getInstance().invoke(thisActivity, API_yybShareWithPhoto, params, listener);
        }
    }
    /*end*/


    
    public void cwNearbyUser(){
    	// Opens the SDK's nearby-user entry with the stored Activity and no listener.
    	SsjjFNSpecial.getInstance().cwEntryThirdNearbyUser(mActivity);
    }

}
