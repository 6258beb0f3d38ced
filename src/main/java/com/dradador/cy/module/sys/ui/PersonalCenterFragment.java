/*
 * Shows the personal center screen: it reflects the stored login state and the account's
 * verification status, sends taps on menu items to other screens, and handles logout. The fragment
 * registers itself with AccountModule at construction and drops that registration in onDestroy, so
 * login events reach notifyLoginState, which either redraws the screen or only changes the name
 * label. onCreateView inflates the layout, binds the click handler and caches the text views.
 * onResume then calls refreshUI, which reads SharePrefManager and AccountModule each time. Logout
 * goes through a confirmation dialog that clears the stored login, opens MainUI and registers push
 * again under the unregistered-user group.
 */
package com.dradador.cy.module.sys.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.R;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.application.Config;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.JPushUtil;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.ShareModule;
import com.dradador.cy.module.base.ui.FeedbackUI;
import com.dradador.cy.module.base.ui.SysSettingUI;
import com.dradador.cy.module.jpush.entity.GroupType;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.LoginRequest;
import com.dradador.cy.module.profile.ui.BindTelUI;
import com.dradador.cy.module.profile.ui.HelpHtmlUI;
import com.dradador.cy.module.profile.ui.InformationSubscriptionUI;
import com.dradador.cy.module.profile.ui.LoginUI;
import com.dradador.cy.module.profile.ui.MyBusinessUI;
import com.dradador.cy.module.profile.ui.NoiceGuideUI;
import com.dradador.cy.module.profile.ui.SyncSettingUI;

import java.text.SimpleDateFormat;
import java.util.HashSet;

/**
 * 个人中心导航首页
 */
public class PersonalCenterFragment extends Fragment implements AccountModule.AccountListener {
    private static final String TAG = "PersonalCenterFragment";

    /**
     * The share call in selectNav passes this text as both the title and the body.
     */
    private static final String SHARE_TEXT = "我正在使用示例手机App，推荐您也使用！";
    private static final String SHARE_URL = "http://app.example/econsole/resource/help/downloadpage.html";
    private static final String SHARE_IMGURL = "http://app.example/econsole/resource/images/qr_code.png";
    /**
     * The root view is inflated in onCreateView, and refreshUI finds its items through it, so
     * onCreateView must run before refreshUI.
     */
    private View mView;
    private TextView bindMobile;

    /**
     * The listener is registered at construction, before any view exists, and removed in onDestroy.
     * So notifyLoginState can run while mLoginName and mView are still null.
     */
    public PersonalCenterFragment() {
        AccountModule accountModule = AccountModule.getModule();
        accountModule.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawing on every resume means the screen shows the current state after coming back
        // from LoginUI, BindTelUI or a logout. By then onCreateView has set the views.
        refreshUI();
    }

    /**
     * 刷新UI显示
     */
    private void refreshUI() {

        //已登录
        if (SharePrefManager.isLogin() && AccountModule.getModule().getAccount() != null) {
            // This branch is taken only when the stored login flag is set and AccountModule also
            // holds an account. If either is missing, the logged-out layout is shown.
            mLoginName.setText(SharePrefManager.getLoginId());
            mView.findViewById(R.id.btn_exit_app).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.user_info_settiing_lbl).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.sync_setting).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bind_info).setVisibility(View.VISIBLE);

            mView.findViewById(R.id.user_info_settiing_lbl).setBackgroundResource(R.drawable.all_button_edit);

            mView.findViewById(R.id.layout_logined).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.mybusiness).setVisibility(View.VISIBLE);
            userConfirm.setVisibility(View.VISIBLE);
            // Maps the identify status: -9 is rejected, 0 is unverified, 1 is verified and 2 is
            // pending. Any other value, such as 3, falls to the default and also shows unverified.
            switch (AccountModule.getModule().getAccount().getIdentifystatus()) {
                case -9:
                    userConfirm.setText("认证不通过");
                    break;
                case 0:
                    userConfirm.setText("未认证");
                    break;
                case 1:
                    userConfirm.setText("通过认证");
                    break;
                case 2:
                    userConfirm.setText("认证中");
                    break;
                default:
                    userConfirm.setText("未认证");
                    break;
            }


        } else {//未登录
            // The static isLogining flag tells a login still in progress apart from being logged
            // out, so the label reads login_in rather than not_lonin while the request runs.
            if (AccountModule.isLogining) {
                mLoginName.setText(getResources().getString(R.string.login_in));
            } else {
                mLoginName.setText(getResources().getString(R.string.not_lonin));
            }

            // Hides the same views that the logged-in branch shows. Both branches must list the
            // same IDs, or a view stays visible after logout.
            mView.findViewById(R.id.btn_exit_app).setVisibility(View.GONE);
            mView.findViewById(R.id.user_info_settiing_lbl).setVisibility(View.GONE);
            mView.findViewById(R.id.sync_setting).setVisibility(View.GONE);
            mView.findViewById(R.id.bind_info).setVisibility(View.GONE);
            mView.findViewById(R.id.layout_logined).setVisibility(View.GONE);
            mView.findViewById(R.id.mybusiness).setVisibility(View.GONE);
            userConfirm.setVisibility(View.GONE);
        }

        // 内部版本号
        mCurrVersion.setText(getString(R.string.app_curr_version, Config.getLocalVersionName()));
    }

    /**
     * Holds the logout confirmation dialog. A new one is made on each tap of btn_exit_app and
     * overwrites this field, so the button listeners act on the newest dialog.
     */
    private Dialog dialog;
    /**
     * Set in onCreateView from AccountModule's current account, which may be null when logged out.
     */
    private AppUser user;

    /**
     * Builds an AppUser from the login ID, password and user type held in SharePrefManager, then
     * starts a LoginRequest whose response goes to loginHandler.
     */
    private void updateUserInfo() {
        final AppUser user = new AppUser();
        user.setLoginId(SharePrefManager.getLoginId());
        user.setPassword(SharePrefManager.getAccountPwd());
        user.setType(SharePrefManager.getUserType());
        LoginRequest loginRequest = new LoginRequest(getActivity(), user, loginHandler);
        loginRequest.start();
    }

    private TextView userConfirm;
    /**
     * On success it parses the JSON response into an AppUser and stores it in preferences along
     * with the logged-in flag, GUID and registration date. It then updates the verification label
     * and finally passes the user to AccountModule.
     */
    private ResultHandler loginHandler = new ResultHandler(true) {// 此处异步更新用户信息

        @Override
        protected void onSuccess(String result) {
            AppUser user = JSON.parseObject(result, AppUser.class);
            SharePrefManager.setAppUser(user);
            SharePrefManager.setIsLogin(true); // 设置为已登录
            SharePrefManager.setGuid(user.getGuid());

            // The registration date is stored as yyyy-MM-dd only when it exists and is after the
            // epoch. A null date, or a time of 0, stores an empty string.
            if (user.getRegTime() != null && user.getRegTime().getTime() > 0)
                SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
            else
                SharePrefManager.setRegTime("");

            // Uses the same status-to-text mapping as refreshUI. Change both switches together so
            // the label stays consistent.
            switch (user.getIdentifystatus()) {
                case -9:
                    userConfirm.setText("认证不通过");
                    break;
                case 0:
                    userConfirm.setText("未认证");
                    break;
                case 1:
                    userConfirm.setText("通过认证");
                    break;
                case 2:
                    userConfirm.setText("认证中");
                    break;
                default:
                    userConfirm.setText("未认证");
                    break;
            }

            // The account is handed to AccountModule only after preferences are updated, so
            // anything reacting to it already sees the new GUID and login flag.
            AccountModule accountModule = AccountModule.getModule();
            accountModule.saveAccountMsg(user);

        }

    };

    private TextView mCurrVersion;
    private TextView mLoginName;

    /**
     * 绑定手机的请求码
     **/
    public static int JUMP_TO_BINDTELUI = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frame_personal_center, null);
        // Binding attaches selectNav to every ID listed in its OnClick annotation.
        ButterKnife.bind(this, mView);

        user = AccountModule.getModule().getAccount();
        initViews(mView);

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the superclass tears down the view. The account listener stays registered
        // until onDestroy.
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in the constructor. Without this, AccountModule would keep
        // calling into a destroyed fragment.
        AccountModule.getModule().removeListener(this);
        super.onDestroy();
    }

    /**
     * Caches the text views that refreshUI and loginHandler write to. It must run before
     * refreshUI.
     */
    private void initViews(View root) {
        mLoginName = (TextView) root.findViewById(R.id.txt_login_id);
        mCurrVersion = (TextView) root.findViewById(R.id.txt_curr_version);

        bindMobile = (TextView) root.findViewById(R.id.bind_mobile);
        userConfirm = (TextView) root.findViewById(R.id.txt_user_confirm);
    }

    @OnClick({R.id.view_profile, R.id.view_sys_setting, R.id.view_friend_recommend,
            R.id.view_information_subscription, R.id.view_guide, R.id.view_about_us, R.id.view_feedback,
            R.id.view_check_version, R.id.btn_exit_app, R.id.bind_info, R.id.sync_setting, R.id.mybusiness})
    public void selectNav(View view) {
        switch (view.getId()) {
            case R.id.view_profile:
                // The profile page opens only under the same two-part login check as refreshUI.
                // Otherwise the login screen opens.
                if (SharePrefManager.isLogin() && AccountModule.getModule().getAccount() != null) {
                    // The POST body carries the GUID saved at login. For example, a GUID of abc
                    // gives pt=A&userGuid=abc.
                    String postParams = "pt=A&userGuid=" + SharePrefManager.getGuid();
                    final Intent profileIntent = new Intent(getActivity(), WebViewUI.class);
                    profileIntent.putExtra("title", getActivity().getResources().getString(R.string.profiletitle));
                    profileIntent.putExtra("url", UrlUtil.http(Config.HOST, Config.PORT, "econsole/weixin/wx_member/details"));
                    profileIntent.putExtra("load", true);
                    // TYPE_POST together with postParams makes WebViewUI load the URL as a POST
                    // with this body.
                    profileIntent.putExtra("type", WebViewUI.TYPE_POST);
                    profileIntent.putExtra("postParams", postParams);


                    startActivity(profileIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginUI.class));
                }

                break;
            case R.id.mybusiness:
                startActivity(new Intent(getActivity(), MyBusinessUI.class));
                break;
            case R.id.sync_setting:
                startActivity(new Intent(getActivity(), SyncSettingUI.class));
                break;
            case R.id.bind_info:
                // Started for a result, tagged with JUMP_TO_BINDTELUI.
                startActivityForResult(new Intent(getActivity(), BindTelUI.class), JUMP_TO_BINDTELUI);
                break;

            case R.id.view_information_subscription:
                startActivity(new Intent(getActivity(), InformationSubscriptionUI.class));
                break;
            case R.id.view_sys_setting:
                startActivity(new Intent(getActivity(), SysSettingUI.class));
                break;
            case R.id.view_friend_recommend:
                ShareModule.getModule().share(SHARE_TEXT, SHARE_TEXT, SHARE_URL, SHARE_IMGURL, true);

                break;
            case R.id.view_feedback:
                startActivity(new Intent(getActivity(), FeedbackUI.class));
                break;
            case R.id.view_guide:

                Intent intent = new Intent(getActivity(), NoiceGuideUI.class);
                // Tells NoiceGuideUI which screen launched it.
                intent.putExtra("CLASS_NAME", "PersonalCenterFragment");
                startActivity(intent);

                break;

            case R.id.view_check_version:
                BaseApplication application = (BaseApplication) getActivity().getApplication();
                application.checkUpgrade(true, true);
                break;
            case R.id.view_about_us:
                startActivity(new Intent(getActivity(), HelpHtmlUI.class));
                break;

            case R.id.btn_exit_app:
                //退出系统

                View exitView = LayoutInflater.from(getActivity()).inflate(R.layout.app_exit_dialog, null, false);
                ((TextView) exitView.findViewById(R.id.exit_title)).setText(getString(R.string.account_logout));
                ((TextView) exitView.findViewById(R.id.exit_comfirm)).setText(getString(R.string.account_logout_confirm));

                // The dialog uses the custom exit layout and the ThemeDialog style.
                dialog = new Dialog(getActivity(), R.style.ThemeDialog);
                dialog.setContentView(exitView);

                dialog.show();

                Button confirm = (Button) exitView.findViewById(R.id.btn_logout);
                Button skip = (Button) exitView.findViewById(R.id.btn_logout_cancel);


                // 注销程序
                confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //用户注销
                        SharePrefManager.logout();
                        /*****用户注销后跳转到主页******/
                        startActivity(new Intent(getActivity(), MainUI.class));

                        // The check keeps dismiss from running on a dialog that is already closed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        //设置别名
                        JPushUtil.initJPush(getActivity().getApplicationContext(), "", new HashSet<String>() {
                            {
                                // Push is registered again with an empty alias and a tag set
                                // holding only the UNREGUSER group, so after logout the device is
                                // tagged as an unregistered user.
                                add(GroupType.UNREGUSER.getGroup());
                            }
                        });

                    }
                });

                skip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the dialog; the login state is left unchanged.
                        dialog.dismiss();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void notifyLoginState(int loginStatus) {

        // Other values are ignored. Exceptions are caught because this can fire before the views
        // exist or after the fragment is detached.
        switch (loginStatus) {
            // Only STATE_LOGIN redraws the whole screen. The other two states change just the name
            // label and leave view visibility until the next refreshUI, for example on resume.
            case AccountModule.STATE_LOGIN://登录成功时调用
                try {
                    refreshUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AccountModule.STATE_LOGINING://登录中
                try {
                    mLoginName.setText(getResources().getString(R.string.login_in));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case AccountModule.STATE_LOGOUT://未登录
                try {
                    mLoginName.setText(getResources().getString(R.string.not_lonin));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }
}
