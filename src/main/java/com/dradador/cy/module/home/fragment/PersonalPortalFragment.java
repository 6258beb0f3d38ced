/*
 * Builds the home portal screen: a drag-sortable four-column grid of app tiles, a headline pager,
 * an announcement ticker and six fixed navigation entries. onCreateView inflates and wires the
 * views, and onResume fills the grid from the added third-party apps. The apps are ordered by a
 * '#'-joined id string in the 'order' preferences, and dragging rewrites that string. Headlines
 * load from the cache, then the network, with a placeholder when both are empty. Tile clicks open
 * screens or web pages, some gated by login, hour of day or a permission check. AppStatusListener
 * callbacks edit the same gridItems list the adapter shows.
 */
package com.dradador.cy.module.home.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.R;
import com.dradador.cy.application.AppInfoId;
import com.dradador.cy.application.Config;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.permission.PermissionModule;
import com.dradador.cy.common.utils.AppManager;
import com.dradador.cy.common.utils.BaseTools;
import com.dradador.cy.common.utils.CommonUtil;
import com.dradador.cy.common.utils.DensityUtil;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.NetUtil;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.download.DownloadItem;
import com.dradador.cy.download.DownloadModule;
import com.dradador.cy.module.appmarket.dao.GridItemDao;
import com.dradador.cy.module.appmarket.entity.AppInfo;
import com.dradador.cy.module.apps.bean.GridItem;
import com.dradador.cy.module.check.ui.CheckActivity;
import com.dradador.cy.module.clusereport.request.OneKeyForAlarmActivity;
import com.dradador.cy.module.home.adapter.HomeGridAdapter;
import com.dradador.cy.module.home.thirdapp.ThirdAppHelper;
import com.dradador.cy.module.home.ui.AppManagerUIListFragment;
import com.dradador.cy.module.jpush.dao.PushMessageDao;
import com.dradador.cy.module.jpush.entity.MessageType;
import com.dradador.cy.module.jpush.entity.PushMessage;
import com.dradador.cy.module.jpush.service.PushMessageManager;
import com.dradador.cy.module.jpush.service.PushMessageSubscriber;
import com.dradador.cy.module.jpush.ui.PushMessageUi;
import com.dradador.cy.module.map.ui.MapSearchUi;
import com.dradador.cy.module.news.adapter.PicNewPageAdapter;
import com.dradador.cy.module.news.entity.NewsBean;
import com.dradador.cy.module.news.ui.NewsFragmentUI;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.LoginRequest;
import com.dradador.cy.module.profile.ui.LoginUI;
import com.dradador.cy.module.quickpay.ui.QuickPayAlertUI;
import com.dradador.cy.module.sys.bean.CacheBean;
import com.dradador.cy.module.sys.dao.CacheDao;
import com.dradador.cy.module.sys.ui.MainUI;
import com.dradador.cy.module.sys.ui.WebViewUI;
import com.dradador.cy.widget.NewsRollingView;
import com.dradador.cy.widget.OceanDragGridView;
import com.dradador.cy.widget.imageloader.core.DisplayImageOptions;
import com.dradador.cy.widget.pageindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the static statusListener for app install, update and uninstall callbacks and as a push
 * message subscriber; both registrations are made in onCreateView and undone in onDestroyView, so
 * they last only while the view exists.
 */
public class PersonalPortalFragment extends Fragment implements AppManager.AppStatusListener, PushMessageSubscriber {
    /**
     * Used for the tile titled 补领身份证; onCreateView takes it from MainUI.instance, and the click
     * does nothing while that is null.
     */
    public static interface ToConsultationlistener {
        //home页点击九宫格的执行跳转的侦听器
        public void toTarget();
    }

    private static final int APP_MANAGER_UI = 11;
    /**
     * Static, so it points at the most recently created view of this fragment; onDestroyView
     * clears it only when it still refers to this instance, which keeps a newer instance's
     * registration intact.
     */
    public static AppManager.AppStatusListener statusListener;
    private View mView;

    private OceanDragGridView<GridItem> grid;
    private HomeGridAdapter gridAdapter;
    /**
     * The list the adapter displays, handed over by reference through setList, so every change
     * here needs notifyDataSetChanged. Order: optional check tile, added apps, the add tile, then
     * blank padding up to a multiple of four.
     */
    private ArrayList<GridItem> gridItems;
    /**
     * Kept so that appUnInstalled can find with indexOf where the blank padding begins.
     */
    private GridItem add_more;

    private NewsRollingView newsRollingView;

    private View view_loading;

    /**
     * At most one message dialog exists at a time; showMessageDialog dismisses any earlier one
     * before creating the next.
     */
    private Dialog alertDialog = null;

    // 图片newsViewpager
    private ViewPager mPicPager;

    // 图片news circleInd
    private CirclePageIndicator mCircleInd_top;

    /**
     * initViewPager hands this list to PicNewPageAdapter, and the load methods clear and refill
     * this same list, then notify the adapter.
     */
    private ArrayList<NewsBean> mPicNewsDataSource;

    private PicNewPageAdapter mPicViewDataAdapter;

    // 新闻display选项
    private DisplayImageOptions displayImageOptions;

    /**
     * Endpoint for the top headlines and also the cache key for the raw response, so loadLocalNews
     * reads back exactly what loadNewsTop stored.
     */
    final String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/news/top/3");
    private CacheDao cacheDao;
    private ToConsultationlistener tListener;

    private TextView tv_city;//定位

    /**
     * The grid is rebuilt each time the fragment returns to the foreground, so apps added or
     * reordered elsewhere show up; sp and editor are reopened first because the order code writes
     * through them.
     */
    @Override
    public void onResume() {
        super.onResume();
        sp = getActivity().getSharedPreferences("order", Context.MODE_PRIVATE);
        editor = sp.edit();
        // 刷新
        refreshThirdApps();
    }

    /**
     * Rebuilds gridItems from scratch on every call, then notifies the adapter. Returns at once if
     * setupView has not yet created the list and adapter.
     */
    private void refreshThirdApps() {
        if (gridItems == null || gridAdapter == null) {
            return;
        }
        gridItems.clear();

        AppUser user = AccountModule.getModule().getAccount();

        // Only users whose unit value is 3 get the fixed, non-deletable check tile ahead of the
        // apps.
        if (user != null && user.getUnit() == 3) {
            GridItem check_item = new GridItem("一键核查", R.drawable.icon_yjhc, CheckActivity.class);
            check_item.setApp_id(AppInfoId.ONE_KEY_CHECK_ID);
            check_item.setDeletable(false);
            gridItems.add(check_item);
        }

        List<DownloadItem> apps = ThirdAppHelper.getInstance().getSortAddedThirdApp();

        if (apps.size() != 0) {

            sp = getActivity().getSharedPreferences("order", Context.MODE_PRIVATE);
            editor = sp.edit();

            // The saved order is a '#'-joined list of app ids with a trailing '#', and '123' is
            // the fallback when nothing is saved; split drops the trailing empty piece, so
            // '7#5#9#' yields three ids.
            String[] orderId1 = sp.getString("url", "123").split("#");

            StringBuilder stringBuilder = new StringBuilder("");
            // The saved string is used unchanged when nothing is saved or when it holds exactly
            // one id more than there are apps. For example, stored '5#7#9#11#' with apps 5, 7 and
            // 9 gives 4 - 1 = 3, so tiles follow the stored order and 11, matching no app, adds
            // nothing.
            if (sp.getString("url", "123").equals("123") || orderId1.length - 1 == apps.size() || orderId1.length == 0) {


                String[] orderId = sp.getString("url", "123").split("#");

                if (!sp.getString("url", "123").equals("123")) {
                    // Ids are walked in saved order and matched against the apps; a tile is added
                    // only on a match, so stale ids create nothing.
                    for (int i = 0; i < orderId.length; i++) {
                        GridItem item = new GridItem();
                        for (int j = 0; j < apps.size(); j++) {
                            if (orderId[i].equals(String.valueOf(apps.get(j).getId()))) {
                                item.setApp_id(apps.get(j).getId());
                                item.setTitle(apps.get(j).title);
                                item.setUrl(apps.get(j).url);
                                item.setDeletable(true);
                                item.setIcon_url(apps.get(j).iconUrl);
                                item.setAccessLevel(apps.get(j).accessLevel);
                                item.setAppType(1);
                                item.setPackageName(apps.get(j).getPackageName());
                                item.setStartClass(apps.get(j).getStartClass());
                                item.setAppSize(apps.get(j).getAppSize());

                                gridItems.add(item);
                            }
                        }
                    }
                } else {
                    // Nothing saved yet: tiles follow the order returned by getSortAddedThirdApp.
                    for (DownloadItem s : apps) {

                        GridItem item = new GridItem();
                        item.setApp_id(s.getId());
                        item.setTitle(s.title);
                        item.setUrl(s.url);
                        item.setDeletable(true);
                        item.setIcon_url(s.iconUrl);
                        item.setAccessLevel(s.accessLevel);
                        item.setAppType(1);
                        item.setPackageName(s.getPackageName());
                        item.setStartClass(s.getStartClass());
                        item.setAppSize(s.getAppSize());

                        gridItems.add(item);
                    }

                }
            } else {
                // The saved list has more than one id beyond the app count: only saved ids still
                // present among the apps are kept, in saved order, and that shorter string is
                // stored below.
                if ((!(sp.getString("url", "123").equals("123"))) && (orderId1.length - 1 > apps.size()) && orderId1.length != 0) {
                    for (int k = 0; k < orderId1.length; k++) {

                        for (int f = 0; f < apps.size(); f++) {
                            if (orderId1[k].equals(String.valueOf(apps.get(f).getId()))) {
                                stringBuilder.append(orderId1[k]).append("#");
                            }
                        }
                    }
                } else if ((!(sp.getString("url", "123").equals("123"))) && (orderId1.length - 1 < apps.size()) && orderId1.length != 0) {

                    // Here the saved list has fewer ids than the app count plus one. Kept ids are
                    // gathered in apps order because the outer loop runs over apps. Example: apps
                    // 5, 7, 9 and stored '7#5#9#' give length 3, and 3 - 1 = 2 < 3, so the kept
                    // string becomes '5#7#9#'.
                    for (int b = 0; b < apps.size(); b++) {
                        for (int c = 0; c < orderId1.length; c++) {
                            if (orderId1[c].equals(String.valueOf(apps.get(b).getId()))) {
                                stringBuilder.append(orderId1[c]).append("#");
                            }
                        }
                    }

                    // Each app whose id is not among the kept ids is appended once, and the break
                    // ends the inner loop after that append; with apps 5, 7, 9 and kept '5#7#', 9
                    // is added to give '5#7#9#'.
                    String[] keptIds = stringBuilder.toString().split("#");
                    for (int d = 0; d < apps.size(); d++) {
                        for (int e = 0; e < keptIds.length; e++) {
                            if (!(String.valueOf(apps.get(d).getId()).equals(keptIds[e])) && !(Arrays.asList(keptIds).contains(String.valueOf(apps.get(d).getId())))) {
                                stringBuilder.append(String.valueOf(apps.get(d).getId())).append("#");
                                break;
                            }
                        }

                    }
                }

                // The rewritten order is committed before being read back, so the tiles built
                // below and the next refresh both see the same string.
                editor.putString("url", stringBuilder.toString());
                editor.commit();

                Log.i("jc", "字符串" + stringBuilder.toString());

                // Tiles are built from the stored string in its order, with the same fields as in
                // the first branch; ids without a matching app add no tile.
                String[] orderId = sp.getString("url", "123").split("#");
                for (int index = 0; index < orderId.length; index++) {
                    GridItem item = new GridItem();
                    for (int j = 0; j < apps.size(); j++) {
                        if (orderId[index].equals(String.valueOf(apps.get(j).getId()))) {
                            item.setApp_id(apps.get(j).getId());
                            item.setTitle(apps.get(j).title);
                            item.setUrl(apps.get(j).url);
                            item.setDeletable(true);
                            item.setIcon_url(apps.get(j).iconUrl);
                            item.setAccessLevel(apps.get(j).accessLevel);
                            item.setAppType(1);
                            item.setPackageName(apps.get(j).getPackageName());
                            item.setStartClass(apps.get(j).getStartClass());
                            item.setAppSize(apps.get(j).getAppSize());

                            gridItems.add(item);
                        }
                    }

                }
                Log.i("jc", sp.getString("url", "123"));
            }

        }

        // The add tile always follows the apps and cannot be deleted; onItemClick recognises it by
        // its icon rather than its title.
        add_more = new GridItem("添加更多", R.drawable.icon_add_gray, AppManagerUIListFragment.class);
        add_more.setDeletable(false);
        gridItems.add(add_more);

        // Pads to full rows of four: 6 tiles give 4 - 6 % 4 = 2 blanks for a total of 8, while 8
        // tiles give 4, which means no padding.
        int null_count = 4 - gridItems.size() % 4;
        if (null_count != 4) {
            for (int i = 0; i < null_count; i++) {
                GridItem item = new GridItem();
                item.setDeletable(false);
                gridItems.add(item);
            }
        }

        gridAdapter.notifyDataSetChanged();
        // With more than four tiles, the add tile is found by its title and given the same gray
        // icon; the loop stops at the first match.
        if (gridItems.size() <= 4) {
            return;
        }
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i).getTitle().equals("添加更多")) {
                gridItems.get(i).setIcon(R.drawable.icon_add_gray);
                return;
            }
        }
    }

    /**
     * Nothing happens on install; added apps reach the grid when refreshThirdApps next runs from
     * onResume.
     */
    @Override
    public void appInstalled(AppInfo appInfo) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: cacheDao must exist before setupView, whose pager setup starts the cached
        // headline load, and ButterKnife.bind needs the inflated view for the six navigation ids.
        // The grid stays empty until onResume.
        statusListener = this;
        cacheDao = CacheDao.getInstance(getActivity());
        mView = inflater.inflate(R.layout.frame_personal_portal, null);
        ButterKnife.bind(this, mView);
        setupView(mView);
        tListener = MainUI.instance;
        loadMessage();
        PushMessageManager.subscribeMessage(this);
        tv_city = (TextView) mView.findViewById(R.id.app_location);
        return mView;
    }



    /**
     * Reads announcements from the local store on a background thread; only when some exist does
     * it fill the ticker and make a tap open the announcement list.
     */
    private void loadMessage() {
        new AsyncTask<Void, Void, ArrayList<PushMessage>>() {
            @Override
            protected ArrayList<PushMessage> doInBackground(Void... params) {

                return (ArrayList<PushMessage>) PushMessageDao.getInstance(getActivity()).getMessageByPage(3, 0, MessageType.ANNOUNCEMENT.getCode());
            }

            @Override
            protected void onPostExecute(ArrayList<PushMessage> pushMessages) {
                super.onPostExecute(pushMessages);
                // A null or empty result leaves the ticker untouched and without a click listener.
                if (pushMessages == null || pushMessages.size() <= 0) {
                    return;
                }

                newsRollingView.setData(pushMessages);

                newsRollingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PushMessageUi.class);
                        intent.putExtra("type", MessageType.ANNOUNCEMENT.getCode());
                        startActivity(intent);
                    }
                });
            }
        }.execute();
    }

    /**
     * Target of the six ViewBinder bindings; it dispatches on the clicked layout's id.
     */
    @OnClick(value = {R.id.layout_xiansuo, R.id.layout_news, R.id.layout_weibo, R.id.layout_zhaoling, R.id.layout_weixin, R.id.layout_12389})
    public void selectNav(LinearLayout linearLayout) {
        String localUrl = String.format("%1$s://%2$s:%3$s/%4$s/", "http", Config.HOST, Config.PORT, "econsole");
        switch (linearLayout.getId()) {
            case R.id.layout_xiansuo:  //社区线索
                Intent intent = new Intent(getActivity(), OneKeyForAlarmActivity.class);
                startActivity(intent);

                break;

            case R.id.layout_news:  //警民信息
                String chanelUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/channels");

                // The news screen opens when the network is available or a channel list is already
                // cached under the channels URL; otherwise only a toast appears. The 'tip' extra
                // is empty here and set to 警方提示 for the tips entry.
                if (NetUtil.isAvailable() || (!TextUtils.isEmpty(cacheDao.queryData(chanelUrl)))) {
                    Intent intentnews = new Intent(getActivity(), NewsFragmentUI.class);
                    intentnews.putExtra("tip", "");
                    startActivity(intentnews);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.network_invailable), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_weibo:  //警界微博

                Intent intent1 = new Intent(getActivity(), WebViewUI.class);
                intent1.putExtra("title", getActivity().getResources().getString(R.string.module_title_police_weibo));
                intent1.putExtra("url", "http://weibo.com/cyga?c=spr_qdhz_bd_baidusmt_weibo_s&nick=%E6%9C%9D%E9%98%B3%E5%85%AC%E5%AE%89&is_hot=1");
                intent1.putExtra("load", true);
                startActivity(intent1);
                break;
            case R.id.layout_zhaoling://警方提示
                String chanelUrl2 = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/channels");
                if (NetUtil.isAvailable() || (!TextUtils.isEmpty(cacheDao.queryData(chanelUrl2)))) {
                    Intent intent3 = new Intent(getActivity(), NewsFragmentUI.class);
                    intent3.putExtra("tip", "警方提示");
                    startActivity(intent3);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.network_invailable), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_weixin://公安微信
                Intent intent4 = new Intent(getActivity(), WebViewUI.class);
                intent4.putExtra("title", "公安微信");
                intent4.putExtra("load", true);
                intent4.putExtra("url", "https://gafw.gaj.zgcy.gov.cn/econsole/weixinquery/gawxym");
                startActivity(intent4);
                break;
            case R.id.layout_12389://实时路况信息
                Intent intent5 = new Intent(getActivity(), WebViewUI.class);
                intent5.putExtra("title", "实时路况信息");
                // mUrl1 already ends in '?', so the '&' form of the parameters is the one chosen,
                // with the device IMEI from CommonUtil as pushId.
                String mUrl1 = localUrl + "weixin/bm/jtlkmap?";
                String urlParams1;
                if (mUrl1.contains("?")) {
                    urlParams1 = String.format("&pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), ""));
                } else {
                    urlParams1 = String.format("?pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), ""));
                }
                intent5.putExtra("url", mUrl1 + urlParams1);
                intent5.putExtra("load", true);
                startActivity(intent5);

                break;

        }
    }


    /**
     * Creates the grid list and adapter, the drag, click and long-press handlers, and the headline
     * pager; because gridItems is shared with the adapter, later code clears and refills it
     * instead of replacing it.
     */
    private void setupView(View root) {
        newsRollingView = (NewsRollingView) root.findViewById(R.id.view_announcement);
        view_loading = root.findViewById(R.id.view_loading);

        grid = (OceanDragGridView) root.findViewById(R.id.grid);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridItems = new ArrayList<>();
        gridAdapter = new HomeGridAdapter(getActivity());
        gridAdapter.setList(gridItems);
        grid.setAdapter(gridAdapter);

        // 初始化轮播头条
        initViewPager(root);

        // Row height is 80 percent of a quarter of the window width: a 1080 px wide window gives
        // 1080 / 4 * 0.8 = 216 px.
        gridAdapter.setRowHeight((int) (BaseTools.getWindowsWidth(getActivity()) / 4 * 0.8));

        grid.setOnChangeListener(new OceanDragGridView.OnChangeListener() {
            @Override
            public void afterChange() {
                if (gridAdapter != null) {
                    gridAdapter.setDeleteIndex(-1);
                    gridAdapter.setItemHide(-1);
                }
            }

            @Override
            public boolean onChange(int from, int to) {
                // 不可以移动则不移动
                if (gridAdapter != null && to >= gridAdapter.getUnMoveIndex()) {
                    return false;
                }

                if (from < 0) {
                    return false;
                }
                GridItem temp = gridItems.get(from);//先记录用于拖动的元素

                DownloadModule downloadModule = DownloadModule.getModule();

                // Example: dragging from 1 to 3 swaps 1 with 2, then 2 with 3, leaving the dragged
                // tile at 3 and the tiles formerly at 2 and 3 at 1 and 2.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(gridItems, i, i + 1);
                        DownloadItem ditemleft = downloadModule.getItem(gridItems.get(i).getUrl());
                        DownloadItem ditemright = downloadModule.getItem(gridItems.get(i + 1).getUrl());
                        swapDownloadItemOrder(ditemleft, ditemright);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(gridItems, i, i - 1);
                        DownloadItem ditemleft = downloadModule.getItem(gridItems.get(i).getUrl());
                        DownloadItem ditemright = downloadModule.getItem(gridItems.get(i - 1).getUrl());
                        swapDownloadItemOrder(ditemleft, ditemright);
                    }
                }

                downloadModule.save();


                // After the swaps the dragged tile is already at to; it is written there again,
                // and the adapter's delete index and hidden item are set to that slot.
                gridItems.set(to, temp);
                gridAdapter.setDeleteIndex(to);
                gridAdapter.setItemHide(to);

                if (gridItems != null) {
                    // Saves the added apps' ids in their new order, so the next refreshThirdApps
                    // rebuilds the grid as dragged.
                    setLocalSharedPreference();
                }

                return true;
            }

            // Exchanges the orderIndex of two download items; if either is null, the exception is
            // printed and that pair keeps its indexes.
            private void swapDownloadItemOrder(DownloadItem ditemleft, DownloadItem ditemright) {
                try {
                    int swapindex = ditemleft.orderIndex;
                    ditemleft.orderIndex = ditemright.orderIndex;
                    ditemright.orderIndex = swapindex;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem gridItem = (GridItem) grid.getItemAtPosition(position);

                // Blank padding tiles, with no title and no icon, do nothing when clicked.
                if (gridItem == null || (TextUtils.isEmpty(gridItem.getTitle()) && gridItem.getIcon() == 0)) {
                    return;
                }

                // While a tile is in delete mode, any click only leaves delete mode instead of
                // opening something.
                if (gridAdapter.getDeleteIndex() >= 0) {
                    gridAdapter.setDeleteIndex(-1);
                    gridAdapter.notifyDataSetChanged();
                    return;
                }

                // The add tile is matched by its icon and opens the class stored on it in
                // refreshThirdApps.
                if (gridItem.getIcon() == R.drawable.icon_add_gray) {
                    // 添加APP
                    getActivity().startActivity(new Intent(getActivity(), gridItem.getModuleActivity()));
                } else if (gridItem.getAppType() == 1) {

                    // Added apps open only when the download module has an item for the tile's
                    // URL, that item is a third-party app and its state is 1; otherwise the click
                    // does nothing.
                    DownloadItem ditem = DownloadModule.getModule().getItem(gridItem.getUrl());
                    if (ditem != null && ditem.isThirdApp()) {

                        if (ditem.state == 1) {

                            // Certain titles lead to native screens or to pages with user
                            // parameters; any other title falls through to the generic web view at
                            // the end.
                            if (gridItem.getTitle().equals("一键报警")) {
                                Intent intent = new Intent(getActivity(), OneKeyForAlarmActivity.class);
                                startActivity(intent);

                            } else if (gridItem.getTitle().equals("堵路移车")) {

                                // This entry and 交通违法缴费 require login: with it, the page gets
                                // pushId, userGuid and pushType; without it, the login screen
                                // opens instead.
                                if (SharePrefManager.isLogin()) {

                                    Intent intent = new Intent(getActivity(), WebViewUI.class);
                                    intent.putExtra("url", gridItem.getUrl() + "?pushId=" + CommonUtil.getImei(getActivity(), "")
                                            + "&userGuid=" + SharePrefManager.getGuid()
                                            + "&pushType=APP");
                                    intent.putExtra("title", "堵路移车");
                                    intent.putExtra("load", true);
                                    getActivity().startActivity(intent);


                                } else {
                                    Intent intent = new Intent(getActivity(), LoginUI.class);
                                    getActivity().startActivity(intent);
                                }


                            } else if (gridItem.getTitle().equals("快撤理赔")) {
                                Intent intent = new Intent(getActivity(), QuickPayAlertUI.class);
                                startActivity(intent);
                            } else if (gridItem.getTitle().equals("警务地图")) {

                                Intent intent = new Intent(getActivity(), MapSearchUi.class);
                                getActivity().startActivity(intent);
                            } else if (gridItem.getTitle().equals("补领身份证")) {
                                if (tListener != null) {
                                    tListener.toTarget();//执行跳转
                                }
                            } else if (gridItem.getTitle().equals("交通违法缴费")) {
                                if (SharePrefManager.isLogin()) {
                                    Intent intent = new Intent(getActivity(), WebViewUI.class);
                                    intent.putExtra("url", gridItem.getUrl() + "?pushId=" + CommonUtil.getImei(getActivity(), "")
                                            + "&userGuid=" + SharePrefManager.getGuid()
                                            + "&pushType=APP");
                                    intent.putExtra("title", "交通违法缴费");
                                    intent.putExtra("load", true);
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), LoginUI.class);
                                    getActivity().startActivity(intent);
                                }
                            } else if (gridItem.getTitle().equals("团队旅游签注")) {

                                // Unlike the two above, this entry also opens without login, with
                                // only pushId and pushType; when logged in, the guid comes from
                                // AccountModule rather than SharePrefManager.
                                if (SharePrefManager.isLogin()) {
                                    Intent intent = new Intent(getActivity(), WebViewUI.class);
                                    AppUser appUser = AccountModule.getModule().getAccount();
                                    String userGuid = appUser.getGuid();
                                    intent.putExtra("url", gridItem.getUrl() + "?userGuid=" + userGuid
                                            + String.format("&pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), "")));
                                    intent.putExtra("title", "团队旅游签注");
                                    intent.putExtra("load", true);
                                    getActivity().startActivity(intent);
                                    Log.i("jc", gridItem.getUrl() + "&userGuid=" + userGuid);

                                } else {

                                    Intent intent = new Intent(getActivity(), WebViewUI.class);
                                    intent.putExtra("url", gridItem.getUrl() + String.format("?pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), "")));
                                    intent.putExtra("title", "团队旅游签注");
                                    intent.putExtra("load", true);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), WebViewUI.class);
                                // The title is the app's description, or its title when the
                                // description is empty; parameters join with '&' when the URL
                                // already has a query and with '?' otherwise.
                                intent.putExtra("title", TextUtils.isEmpty(ditem.desc) ? ditem.title : ditem.desc);
                                String urlParams;
                                if (ditem.url.contains("?")) {
                                    urlParams = String.format("&pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), ""));
                                } else {
                                    urlParams = String.format("?pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), ""));
                                }
                                intent.putExtra("url", ditem.url + urlParams);
                                intent.putExtra("load", true);
                                getActivity().startActivity(intent);
                            }

                        }
                    }
                } else {
                    // Built-in tiles: two titles are allowed only within set hours, checked before
                    // the permission step.
                    if (gridItem.getTitle().equals("快撤理赔")) {
                        // 当前时间是否可用
                        if (!checkTimeValidate(7, 18)) {
                            // checkTimeValidate(7, 18) accepts hours 7 through 18, so 18:59 passes
                            // and 19:00 is refused, matching the 7 to 7 window in the message.
                            showMessageDialog("受理时间：早上7 点到晚上7 点，请在该时间段内使用！");
                            return;
                        }
                    } else if (gridItem.getTitle().equals("堵路移车")) {
                        // 当前时间是否可用
                        if (!checkTimeValidate(7, 21)) {
                            // Hours 7 through 21 pass, so service ends at 22:00 as the message
                            // states.
                            showMessageDialog("为避免打扰市民休息，堵路移车功能在晚22:00-至早7:00间不提供服务，敬请谅解。如确有需要，请拨打110寻求帮助。”");
                            return;
                        }
                    }

                    // 判断是否需要登录验证
                    if (!PermissionModule.getModule().containsAct(gridItem.getModuleActivity())) {
                        Intent intent = new Intent(getActivity(), gridItem.getModuleActivity());
                        startActivity(intent);
                    } else {
                        // Activities listed in PermissionModule go through checkPermission, and
                        // its result arrives in handler below.
                        PermissionModule.getModule().checkPermission(getActivity(), gridItem.getModuleActivity(), handler);
                    }
                }

            }
        });

        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 检查是否可以删除
                if (gridItems.get(position).getDeletable()) {
                    // Only deletable tiles enter delete mode; returning true consumes the long
                    // press either way, so no click follows it.
                    gridAdapter.setDeleteIndex(position);
                    gridAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

    }

    /**
     * 检查时间合法性
     */
    private boolean checkTimeValidate(int start, int end) {
        // Both bounds are whole hours and inclusive: with start 7 and end 18, any time from 07:00
        // to 18:59 returns true.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) >= start && calendar.get(Calendar.HOUR_OF_DAY) <= end;
    }

    // 初始化新闻轮播图
    private void initViewPager(View root) {
        // The adapter and indicator are attached to the still-empty list before any data arrives;
        // loadLocalNews then fills it and starts the network load.
        mPicPager = (ViewPager) root.findViewById(R.id.vp_top);
        mPicNewsDataSource = new ArrayList<>();
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();

        mPicViewDataAdapter = new PicNewPageAdapter(getActivity(), mPicNewsDataSource,
                displayImageOptions);
        mPicPager.setAdapter(mPicViewDataAdapter);

        mCircleInd_top = (CirclePageIndicator) root.findViewById(R.id.indicator_top);

        mCircleInd_top.setViewPager(mPicPager);
        mCircleInd_top.setCurrentItem(0);

        // 加载本地头条新闻数据
        loadLocalNews();
    }

    /**
     * 获取网络头条数据
     */
    private void loadNewsTop() {
        HttpReset.get(getActivity(), url, new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ArrayList<NewsBean> list = (ArrayList<NewsBean>) JSON.parseArray(response,
                        NewsBean.class);
                // A non-empty response replaces the headlines and is cached under url for 30 * 60
                // * 1000 = 1,800,000 ms; an empty one shows the placeholder instead.
                if (list != null && list.size() > 0) {
                    mPicNewsDataSource.clear();
                    mPicNewsDataSource.addAll(list);
                    mPicViewDataAdapter.notifyDataSetChanged();

                    CacheBean bean = new CacheBean(url, response, 30 * 60 * 1000,
                            System.currentTimeMillis());
                    cacheDao.insertOrUpdate(bean);
                } else {
                    loadDefaultNews();
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failed request keeps any headlines already shown and uses the placeholder only
                // when the list is empty.
                if (mPicNewsDataSource.size() <= 0) {
                    loadDefaultNews();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The loading view is hidden once the request finishes, whatever the outcome.
                view_loading.setVisibility(View.GONE);
                if (!NetUtil.isAvailable() && mPicNewsDataSource.size() <= 0) {
                    loadDefaultNews();
                }
            }
        });
    }

    /**
     * Replaces the headlines with a single placeholder bean whose id is -1.
     */
    private void loadDefaultNews() {
        NewsBean bean = new NewsBean();
        bean.setId(-1L);
        mPicNewsDataSource.clear();
        mPicNewsDataSource.add(bean);
        mPicViewDataAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the cached response for url on a background thread. Afterwards the network load
     * always starts, so cached headlines appear first and fresher ones replace them.
     */
    private void loadLocalNews() {
        new AsyncTask<Void, Void, ArrayList<NewsBean>>() {
            @Override
            protected void onPostExecute(ArrayList<NewsBean> newsBeans) {
                super.onPostExecute(newsBeans);
                if (newsBeans != null && newsBeans.size() > 0) {
                    mPicNewsDataSource.clear();
                    mPicNewsDataSource.addAll(newsBeans);
                    mPicViewDataAdapter.notifyDataSetChanged();
                }
                if (mPicNewsDataSource.size() > 0) {
                    // The loading view stays until something is shown here or until loadNewsTop
                    // finishes.
                    view_loading.setVisibility(View.GONE);
                }
                loadNewsTop();
            }

            @Override
            protected ArrayList<NewsBean> doInBackground(Void... params) {
                String result = cacheDao.queryData(url);
                ArrayList<NewsBean> list = null;
                if (!TextUtils.isEmpty(result)) {
                    list = (ArrayList<NewsBean>) JSON.parseArray(result, NewsBean.class);
                }
                return list;
            }
        }.execute();
    }

    /**
     * Preference handle and editor for the 'order' file; onResume, refreshThirdApps and
     * setLocalSharedPreference each reopen them before use.
     */
    SharedPreferences sp = null;
    SharedPreferences.Editor editor = null;

    /**
     * Writes the ids of added-app tiles in current grid order, each followed by '#', under key
     * 'url': tiles with ids 7, 5 and 9 give '7#5#9#'. commit writes synchronously.
     */
    public void setLocalSharedPreference() {

        StringBuilder orderId = new StringBuilder("");
        for (int i = 0; i < gridItems.size(); i++) {
            // Only the added apps: refreshThirdApps compares the count with theirs.
            if (gridItems.get(i).getAppType() == 1) {
                orderId.append(gridItems.get(i).getApp_id() + "#");
            }

        }


        sp = getActivity().getSharedPreferences("order", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString("url", orderId.toString());


        editor.commit();
    }

    @Override
    public void appUnInstalled(AppInfo appInfo) {
        // Removes the uninstalled app's tile and re-pads. Everything after the add tile is removed
        // first, then the app's tile, then padding is rebuilt. Example: 8 tiles with the add tile
        // at 5 lose 8 - 5 - 1 = 2 blanks, then the app tile, leaving 5, and 4 - 5 % 4 = 3 blanks
        // restore 8.
        if (gridItems != null) {
            final int size = gridItems.size();
            for (int i = 0; i < size; i++) {
                GridItem gridItem = gridItems.get(i);
                if (gridItem.getApp_id() == appInfo.getId()) {
                    int index = gridItems.indexOf(add_more);
                    for (int j = 0; j < size - index - 1; j++) {
                        gridItems.remove(index + 1);
                    }
                    gridItems.remove(i);

                    int null_count = 4 - gridItems.size() % 4;
                    if (null_count != 4) {
                        for (int k = 0; k < null_count; k++) {
                            GridItem item = new GridItem();
                            item.setDeletable(false);
                            gridItems.add(item);
                        }
                    }
                    // runOnUiThread runs the notify at once if already on the UI thread and posts
                    // it otherwise.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                    // 列表已变化，停止遍历
                    break;
                }
            }
        }
    }




    @Override
    public void onSubscribeMessage(MessageType msgType, PushMessage msg) {

    }

    /**
     * Applies a push update to the first tile whose id equals appId in the extra JSON: it sets
     * status and remote version, stores the tile through GridItemDao and refreshes the adapter. A
     * missing key or bad JSON throws JSONException, which is printed, leaving the grid unchanged.
     */
    private void handleAppPlugin(Intent intent) {
        Bundle extraBundle = intent.getExtras();
        String extras = extraBundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject json = new JSONObject(extras);
            int appid = json.getInt("appId");
            int appStatus = json.getInt("status");
            int remoteVer = json.getInt("remoteversion");
            Iterator<GridItem> iterator = gridItems.iterator();
            while (iterator.hasNext()) {
                GridItem item = iterator.next();
                if (item.getApp_id() == appid) {
                    item.setStatus(appStatus);
                    item.setRemoteVersion(remoteVer);
                    GridItemDao.getInstance(getActivity()).updateItem(item);
                    gridAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the permission check result and shows a loading dialog when the check starts. A
     * response of "0" means no real-name verification, so only a notice appears. Any other
     * response logs in again with the stored credentials and opens PermissionModule's target. That
     * branch leaves the loading dialog open, and loginHandler closes it in onFinish.
     */
    private ResultHandler handler = new ResultHandler() {
        @Override
        protected void onStart() {
            super.onStart();
            DialogUtil.showLoadDialog(getActivity(), "请稍候...");
        }

        @Override
        protected void onSuccess(String response) {
            super.onSuccess(response);
            if ("0".equals(response)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("未实名认证，请前往网页端进行实名认证")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                        .create()
                        .show();
                DialogUtil.closeLoadDialog();
            } else {
                AppUser user = new AppUser();
                user.setLoginId(SharePrefManager.getLoginId());
                user.setPassword(SharePrefManager.getAccountPwd());
                user.setType(SharePrefManager.getUserType());

                LoginRequest loginRequest = new LoginRequest(getActivity(), user,
                        loginHandler);
                loginRequest.start();
                Intent intent = new Intent(getActivity(), PermissionModule.getModule().getTarget());
                // When the target is WebViewUI, the intent is rebuilt for the 公安微信 member page
                // with the user's guid and pushId and a timeout extra of 15 * 1000 = 15,000.
                if (WebViewUI.class.getName().equals(PermissionModule.getModule().getTarget().getName())) {

                    AppUser appUser = AccountModule.getModule().getAccount();

                    intent = new Intent(getActivity(), WebViewUI.class);
                    intent.putExtra("title", "公安微信");
                    intent.putExtra("url", UrlUtil.http(Config.HOST, Config.H_PORT, String.format("econsole/weixin/wx_member/index?userGuid=%s&pushId=%s&pushType=APP", appUser.getGuid(), CommonUtil.getImei(getActivity(), ""))));
                    intent.putExtra("load", true);
                    intent.putExtra("timeout", 15 * 1000);
                }
                startActivity(intent);
            }
        }

        @Override
        protected void onFailure(String message) {
            super.onFailure(message);
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_SHORT).show();
            DialogUtil.closeLoadDialog();
        }

        @Override
        protected void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Stores the user parsed from the login response: profile, login flag and guid. It also stores
     * the registration date as yyyy-MM-dd, or an empty string when the date is missing or not
     * after the epoch.
     */
    private ResultHandler loginHandler = new ResultHandler(true) {

        @Override
        protected void onSuccess(String response) {
            AppUser user = JSON.parseObject(response, AppUser.class);
            SharePrefManager.setAppUser(user);
            SharePrefManager.setIsLogin(true);
            SharePrefManager.setGuid(user.getGuid());
            if (user.getRegTime() != null && user.getRegTime().getTime() > 0) {
                SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
            } else {
                SharePrefManager.setRegTime("");
            }
            AccountModule.getModule().saveAccountMsg(user);
        }

        @Override
        protected void onFailure(String message) {
            super.onFailure(message);
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFinish() {
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }
    };

    /**
     * Shows message in a custom dialog whose width is the screen width minus 100 dp converted by
     * DensityUtil.
     */
    public void showMessageDialog(String message) {

        final View contentView = View.inflate(getActivity(), R.layout.quick_pay_success_alert, null);

        ((TextView) contentView.findViewById(R.id.title)).setText("提示信息");

        TextView textView = (TextView) contentView.findViewById(R.id.text);
        contentView.findViewById(R.id.bu_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (alertDialog != null) {
                    // The cancel listener is removed before dismissing, and the field is cleared
                    // so the next call starts fresh.
                    alertDialog.setOnCancelListener(null);
                    alertDialog.dismiss();
                    alertDialog = null;
                }

            }
        });

        textView.setText(message);

        // Any dialog left from an earlier call is closed first, so only one is ever on screen.
        if (alertDialog != null) {
            alertDialog.setOnCancelListener(null);
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new Dialog(getActivity(), R.style.ThemeDialog);
        alertDialog.setContentView(contentView);
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = d.getWidth() - DensityUtil.dip2px(getActivity(), 100); // 设置窗口宽度为屏幕宽度减去100dp
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();
    }

    @Override
    public void appUpdated(AppInfo appInfo) {
        if (gridItems != null) {
            for (int i = 0; i < gridItems.size(); i++) {
                GridItem gridItem = gridItems.get(i);
                if (gridItem.getApp_id() == appInfo.getId()) {
                    final GridItem item = GridItemDao.getInstance(getActivity()).queryById(appInfo.getId());
                    if (item != null) {
                        gridItems.remove(i);
                        gridItems.add(i, item);

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                gridAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
        PushMessageManager.unsubscribeMessage(MessageType.ANNOUNCEMENT, this);
        if (statusListener == this) {
            statusListener = null;
        }
    }


}
