/*
 * Hosts a result list and a filter bar that narrows it by organisation, catalog, type and keyword
 * through three popups: a three-column organisation picker, a shared catalog/type picker and a
 * keyword box. Each pick writes the shared string fields bureaus, catalog, police_id, subject and
 * keywords, then loadMatterDataByPage pushes all five to the child list fragment at once. The
 * first organisation column and the catalog list come from HTTP requests or from cached static
 * JSON, and getSubData fetches lower organisation columns on demand. currentPosition records which
 * popup was opened last, and getSubData changes it, which switches how the list click handlers
 * act.
 */
package com.dradador.cy.module.sys.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.R;
import com.dradador.cy.application.Config;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.module.matters.adapter.BureausAdapter;
import com.dradador.cy.module.matters.adapter.OptionAdapter;
import com.dradador.cy.module.matters.bean.Bureaus;
import com.dradador.cy.module.matters.bean.OptionItem;

import java.util.ArrayList;

/**
 * onClick dispatches the three header cells, the filter text view and the search button, because
 * this fragment registers itself as their click listener.
 */
public class MatterCenterFragmentNew extends Fragment implements View.OnClickListener {

	/* 显示部门数据 */
	private static final int SHOW_BUREAUS = 0x01;
	/* 显示目录数据 */
	private static final int SHOW_CATALOGS = 0x02;
	/* 显示类型数据 */
	private static final int SHOW_TYPE = 0x03;
	/* 显示所有数据 */
	private static final int SHOW_DEPARTMENTS = 0x04;

	/**
	 * Content view of bureausPopWin, whose three list containers are shown or hidden to reveal
	 * one, two or three columns.
	 */
	private LinearLayout pop_bureaus_layout;
	/**
	 * The first column lists bureausItemList, the second departmentItemList and the third
	 * townItemList; initBureausPopWindow binds them to their adapters.
	 */
	private ListView firstBureausListview, secondBureausListView,thirdBureausListView;
	private BureausAdapter secondBureausAdapter,thirdBureausAdapter,firstBureausAdapter;

	/**
	 * pop_layout is the content of mPopWin; rl_catalogs and rl_type are header cells whose
	 * measured widths size that popup.
	 */
	private RelativeLayout pop_layout, rl_catalogs,rl_type;

	/**
	 * secondListView shows catalogs and thirdListView shows types; showPopupWindow rebuilds their
	 * adapters before each show.
	 */
	private ListView secondListView, thirdListView;
	private OptionAdapter  secondAdapter,thirdAdapter;

	/**
	 * mPopWin is the catalog/type picker, searchPopWin the keyword box and bureausPopWin the
	 * organisation columns.
	 */
	private PopupWindow mPopWin,searchPopWin,bureausPopWin;

	/**
	 * orgName of the last row clicked in the first or second column; it is compared with the
	 * placeholder names to tell "whole level" rows from real organisations.
	 */
	private String dept_name = "";
	/**
	 * Holds one of the SHOW_ constants: onClick sets it, and it becomes SHOW_DEPARTMENTS once
	 * getSubData gets a response.
	 */
	private int currentPosition = 0;

	private TextView txt_bureaus, txt_catalog, txt_type;

	/**
	 * Child fragment that shows results; every filter change reaches it through
	 * loadMatterDataByPage.
	 */
	private MatterCenterListFragmentNew listfragment;

	/**
	 * Current filter values, where an empty string means no filter; onCreateView clears them
	 * because fragment fields outlive a destroyed view.
	 */
	private String bureaus = "", police_id = "", catalog = "",  subject = "",
			pageIndex = "", keywords ="";

	private ArrayList<OptionItem> catalogItemList;
	
	private ArrayList<OptionItem> typeItemList;
	/**
	 * These lists are created once per view in initOptionData and only mutated in place
	 * afterwards, so the adapters wrapping them see new rows after notifyDataSetChanged.
	 */
	private ArrayList<Bureaus> bureausItemList;
	private ArrayList<Bureaus> departmentItemList;
	private ArrayList<Bureaus> townItemList;
	// 全部
	private Bureaus allItem,provinceItem,cityItem,countyItem;
	/**
	 * Placeholder with an empty ID placed first in the catalog and type lists, so picking it
	 * clears that filter.
	 */
	private OptionItem allOptionItem;
	private Button bu_search;
	private EditText et_search;

	/**
	 * Name restored to txt_bureaus when the user picks a placeholder row in a lower column, so the
	 * header keeps showing the higher-level choice.
	 */
	private String tempName;

	/**
	 * When non-empty, loadBureaus and loadCatalogs parse these strings instead of making a
	 * request; being static, they are shared by every instance.
	 */
	public static String bureausResponse;
	public static String catalogsResponse;

	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.frame_puc_authoritynew, container,
				false);
		bureaus = "";
		police_id = "";
		catalog = "";
		subject = "";
		pageIndex = "";
		keywords ="";

		tempName = "";

		// Order matters: initAllItem creates the placeholders that the load methods insert, and
		// initOptionData creates the lists before initBureausPopWindow hands them to the adapters.
		initAllItem();
		initHeaderViews(root);
		initOptionData();
		initBureausPopWindow();

		initSearchPopWindow();

		initPopWindow();

		// The list lives in layout_container under the child fragment manager; it gets its filters
		// later, when loadMatterDataByPage is called.
		listfragment = new MatterCenterListFragmentNew();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.layout_container, listfragment).commit();

		View rl_bureaus = root.findViewById(R.id.rl_bureaus);
		rl_bureaus.setOnClickListener(this);

		rl_catalogs = (RelativeLayout) root.findViewById(R.id.rl_catalogs);
		rl_catalogs.setOnClickListener(this);

		rl_type = (RelativeLayout) root.findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);

		return root;
	}
	/**
	 * Placeholder rows all carry an empty guid, so the click handlers tell them apart by orgName
	 * rather than by guid.
	 */
	private void initAllItem() {
		allItem = new Bureaus();
		allItem.orgName = "全部";
		allItem.guid = "";

		provinceItem = new Bureaus();
		provinceItem.orgName = "市局";
		provinceItem.guid = "";

		cityItem = new Bureaus();
		cityItem.orgName = "分局";
		cityItem.guid = "";

		countyItem = new Bureaus();
		countyItem.orgName = "派出所";
		countyItem.guid = "";

		allOptionItem = new OptionItem();
		allOptionItem.setID("");
		allOptionItem.setName("全部");
	}
	private void initOptionData() {
		bureausItemList = new ArrayList<Bureaus>();
		catalogItemList = new ArrayList<OptionItem>();
		typeItemList = new ArrayList<OptionItem>();
		departmentItemList = new  ArrayList<Bureaus>();
		townItemList = new ArrayList<>();

		// loadBureaus and loadCatalogs may finish asynchronously, while loadType fills its list at
		// once.
		loadBureaus();
		loadCatalogs();
		loadType();
	}
	/**
	 * 显示部门数据
	 */

	private void loadBureaus() {
		// Without a cache the organisation list is filled only in onSuccess; until then it is
		// empty, and showBureausWindow will not open the popup.
		if (TextUtils.isEmpty(bureausResponse)) {
			HttpReset.get(
					getActivity(),
					UrlUtil.http(Config.HOST, Config.PORT,
							"econsole/api/Org/orglist/211300000000"),
					new ResultHandler() {

						@Override
						protected void onSuccess(String response) {
							bureausItemList.clear();
							// The province placeholder always comes first; an empty body or the
							// literal "null" leaves it as the only row.
							bureausItemList.add(provinceItem);
							if (TextUtils.isEmpty(response)
									|| "null".equals(response)) {
							} else {
								bureausItemList.addAll(JSON.parseArray(
										response, Bureaus.class));
							}
						}

					});
		} else {
			bureausItemList.clear();
			bureausItemList.add(provinceItem);
			bureausItemList.addAll(JSON.parseArray(bureausResponse,
					Bureaus.class));
		}
	}
	/**
	 * 显示目录数据
	 */
	private void loadCatalogs() {
		// Like loadBureaus, this fetches over HTTP only when no cached JSON is present, and
		// otherwise parses the cache directly.
		if (TextUtils.isEmpty(catalogsResponse)) {
			HttpReset.get(getActivity(), UrlUtil.http(Config.HOST, Config.PORT,
					"econsole/api/query/police-catalogs"),
					new ResultHandler() {

						@Override
						protected void onSuccess(String result) {
							catalogItemList.clear();
							// allOptionItem takes position 0, so the catalog list's first row
							// clears the catalog filter.
							catalogItemList.add(allOptionItem);
							catalogItemList.addAll(JSON.parseArray(result,
									OptionItem.class));
						}

					});
		} else {
			catalogItemList.clear();
			catalogItemList.add(allOptionItem);
			catalogItemList
					.addAll(JSON.parseArray(catalogsResponse,
							OptionItem.class));
		}
	}

	/**
	 * 显示类型数据
	 */
	private void loadType() {
		// loadType appends without clearing and relies on initOptionData having just created
		// typeItemList.
		OptionItem itemUnit_A = new OptionItem();
		itemUnit_A.setID("1");
		itemUnit_A.setName("A类");
		OptionItem itemUnit_B = new OptionItem();
		itemUnit_B.setID("2");
		itemUnit_B.setName("B类");
		OptionItem itemUnit_C = new OptionItem();
		itemUnit_C.setID("3");
		itemUnit_C.setName("C类");

		// IDs "1" to "3" match the cases in the type list click handler, which turns them into
		// keywords.
		typeItemList.add(allOptionItem);
		typeItemList.add(itemUnit_A);
		typeItemList.add(itemUnit_B);
		typeItemList.add(itemUnit_C);
	}
	private void initSearchPopWindow() {
		View pop_layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search,
				null);
		// A focusable popup with a background drawable lets the EditText receive input and lets a
		// tap outside dismiss the popup.
		searchPopWin = new PopupWindow(pop_layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		searchPopWin.setAnimationStyle(R.style.TopPopupAnimation);

		bu_search = (Button) pop_layout.findViewById(R.id.bu_search);
		et_search = (EditText) pop_layout.findViewById(R.id.et_search);

		bu_search.setOnClickListener(this);

		searchPopWin.setContentView(pop_layout);
		searchPopWin.setFocusable(true);
		searchPopWin.setBackgroundDrawable(new BitmapDrawable());
		
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Strips backslashes and percent signs from the trimmed text; setText fires this
				// watcher again, and the nested pass finds nothing left to remove, so the
				// recursion stops. For example "a%b " becomes "ab", and setSelection puts the
				// cursor at the end.
				String strInput = et_search.getText().toString().trim();
            	if(strInput.contains("\\")){
            		et_search.setText(strInput.replace("\\", ""));
            		et_search.setSelection(et_search.getText().toString().length());
            	}
            	if(strInput.contains("%")){
            		et_search.setText(strInput.replace("%", ""));
            		et_search.setSelection(et_search.getText().toString().length());
            	}
			}
		});
	}
	/**
	 * init popwindow for bureaus
	 */
	private void initBureausPopWindow() {
		pop_bureaus_layout = (LinearLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.pop_bureaus_layout, null);

		firstBureausListview = (ListView) pop_bureaus_layout.findViewById(R.id.firstBureausListview);
		secondBureausListView = (ListView) pop_bureaus_layout
				.findViewById(R.id.secondBureausListView);
		thirdBureausListView = (ListView) pop_bureaus_layout.findViewById(R.id.thirdBureausListView);

		firstBureausListview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		secondBureausListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		thirdBureausListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		// The last argument is the column index 0, 1 or 2, and this fragment is passed to each
		// adapter along with its list.
		firstBureausAdapter = new BureausAdapter(bureausItemList,
				getActivity(), this, 0);
		secondBureausAdapter = new BureausAdapter(departmentItemList,
				getActivity(), this, 1);
		thirdBureausAdapter = new BureausAdapter(townItemList,
				getActivity(), this, 2);

		firstBureausListview.setAdapter(firstBureausAdapter);
		secondBureausListView.setAdapter(secondBureausAdapter);
		thirdBureausListView.setAdapter(thirdBureausAdapter);

		bureausPopWin = new PopupWindow(pop_bureaus_layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		bureausPopWin.setContentView(pop_bureaus_layout);
		bureausPopWin.setFocusable(true);
		bureausPopWin.setBackgroundDrawable(new BitmapDrawable());
		bureausPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 关闭时清除一级列表的选中状态
			@Override
			public void onDismiss() {
				// Without this, the last first-column highlight would still show the next time the
				// popup opens.
				firstBureausAdapter.selectPosition(-1);
			}
		});
	}

	private void initPopWindow() {
		pop_layout = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.popup_category, null);
		secondListView = (ListView) pop_layout
				.findViewById(R.id.secondListView);
		thirdListView = (ListView) pop_layout.findViewById(R.id.thirdListView);

		// Created with no size: showPopupWindow sets width and height from measured header views
		// before every show.
		mPopWin = new PopupWindow(pop_layout);
		mPopWin.setContentView(pop_layout);
		mPopWin.setFocusable(true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
	}

	private void showBureausWindow(int type) {
		// Listeners are set again on every open; they read the shared filter fields when clicked,
		// not when they are set.
		firstBureausListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Bureaus bureausItem = bureausItemList.get(position);
				et_search.setText("");
				dept_name = bureausItem.orgName;
				firstBureausAdapter.selectPosition(position);
				// The "市局" placeholder selects the fixed organisation id used in the loadBureaus
				// URL and applies it at once. Any other row stores its guid and calls
				// getSubData(0, …) to fill the second column, leaving the popup open.
				if (dept_name.equals("市局")) {
					bureaus = "211300000000";
					police_id = "";
					keywords = "";
					loadMatterDataByPage(bureaus, catalog, police_id, subject,keywords
							);
					txt_bureaus.setText(dept_name);
					bureausPopWin.dismiss();
				} else {
					bureaus = bureausItem.guid;
					police_id = "";
					keywords = "";
					getSubData(0,bureaus,position);
				}
				// Later picks of a lower column's placeholder restore this name in the header.
				tempName = dept_name;
			}
		});
		secondBureausListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Bureaus bureausItem = departmentItemList.get(position);
				et_search.setText("");
				keywords = "";
				dept_name = bureausItem.orgName;
				secondBureausAdapter.selectPosition(position);
				// The "分局" placeholder keeps bureaus as set from the first column and shows
				// tempName. A real row switches bureaus to its own guid; both paths apply the
				// filters and close the popup.
				if (dept_name.equals("分局")) {
					police_id = "";
					keywords = "";
					loadMatterDataByPage(bureaus, catalog, police_id, subject,keywords
							);
					txt_bureaus.setText(tempName);
					bureausPopWin.dismiss();
				} else {
					bureaus = secondBureausAdapter.getItem(position).guid;
					loadMatterDataByPage(bureaus,catalog, police_id, subject,keywords
							);
					txt_bureaus.setText(dept_name);
					bureausPopWin.dismiss();
				}
				tempName = dept_name;
			}

		});

		thirdBureausListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				et_search.setText("");
				keywords = "";
				// Only after getSubData has set SHOW_DEPARTMENTS does a third-column pick change
				// bureaus. The "派出所" placeholder keeps the current organisation, and either way
				// the filters are reapplied.
				if (currentPosition == SHOW_DEPARTMENTS) {
					if (!thirdBureausAdapter.getItem(position).orgName.equals("派出所")) {
						bureaus = thirdBureausAdapter.getItem(position).guid;
						txt_bureaus.setText(thirdBureausAdapter.getItem(position).orgName);
					}else{
						txt_bureaus.setText(tempName);
					}
				}
				loadMatterDataByPage(bureaus,catalog, police_id,subject, keywords
						);
				bureausPopWin.dismiss();
			}
		});
		// INVISIBLE columns keep their layout space, so the first column stays the same width when
		// the others appear.
		switch (type) {
			case SHOW_BUREAUS:
				pop_bureaus_layout.findViewById(R.id.layout_first_list)
						.setVisibility(View.VISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_second_list)
						.setVisibility(View.INVISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_third_list)
						.setVisibility(View.INVISIBLE);
				break;

			case SHOW_DEPARTMENTS:
				pop_bureaus_layout.findViewById(R.id.layout_first_list)
						.setVisibility(View.VISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_second_list)
						.setVisibility(View.VISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_third_list)
						.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// With the first column empty, for example before an uncached organisation request
		// succeeds, tapping the header does nothing.
		if (bureausItemList.size() > 0) {
			bureausPopWin.showAsDropDown(root.findViewById(R.id.rl_bureaus));
			bureausPopWin.update();
		}
	}
	public void showPopupWindow(int type) {
		// secondAdapter is rebuilt only for catalogs; for SHOW_TYPE the second list is GONE, so
		// its old adapter is never seen.
		if (type == SHOW_CATALOGS) {
			secondAdapter = new OptionAdapter(catalogItemList, getActivity());
		}
		thirdAdapter = new OptionAdapter(typeItemList, getActivity());
		secondListView.setAdapter(secondAdapter);
		thirdListView.setAdapter(thirdAdapter);
		secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				keywords = "";
				et_search.setText("");
				// With SHOW_DEPARTMENTS the row ID goes to police_id and the name to txt_bureaus;
				// with SHOW_CATALOGS it goes to catalog. The "全部" row's empty ID clears the filter
				// and restores the default header text.
				if (currentPosition == SHOW_DEPARTMENTS) {
					police_id = secondAdapter.getItem(position).getID();
					if (!secondAdapter.getItem(position).getName()
							.equals("全部")) {
						txt_bureaus.setText(secondAdapter.getItem(position)
								.getName());
					} else {
						txt_bureaus.setText(getResources().getString(
								R.string.matters_arrea));
					}
				} else if (currentPosition == SHOW_CATALOGS) {
					catalog = secondAdapter.getItem(position).getID();
					if (!secondAdapter.getItem(position).getName()
							.equals("全部")) {
						txt_catalog.setText(secondAdapter.getItem(position)
								.getName());
					} else {
						txt_catalog.setText(getResources().getString(
								R.string.catalogs));
					}
				}
				loadMatterDataByPage(bureaus,catalog, police_id,subject,keywords
						);
				mPopWin.dismiss();

			}
		});
		thirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Type IDs "1" to "3" are moved into keywords as the row's name and subject is
				// cleared. Picking ID "2", for example, gives subject "" and keywords "B类". The
				// "全部" row's empty ID matches no case and is handled by the else branch below.
				subject = thirdAdapter.getItem(position).getID();
				switch (subject) {
					case "0":
						keywords = "";
						break;
					case "1":
						keywords = "A类";
						subject = "";
						break;
					case "2":
						keywords = "B类";
						subject = "";
						break;
					case "3":
						keywords = "C类";
						subject = "";
						break;
				}

				et_search.setText("");
				if (!thirdAdapter.getItem(position).getName()
						.equals("全部")) {
					txt_type.setText(thirdAdapter.getItem(position)
							.getName());
				} else {
					subject = "";
					keywords = "";
					txt_type.setText(getResources().getString(
							R.string.matters_type));
				}

				// An empty organisation is replaced with the fixed root id before loading, as the
				// search button also does.
				if (bureaus.equals("")) {
					bureaus = "211300000000";
				}
				loadMatterDataByPage(bureaus,catalog, police_id,subject,keywords
						);
				mPopWin.dismiss();

			}
		});
		switch (type) {
			case SHOW_CATALOGS:// 显示目录内容
				pop_layout.findViewById(R.id.layout_first_list).setVisibility(
						View.GONE);
				pop_layout.findViewById(R.id.layout_second_list).setVisibility(
						View.VISIBLE);
				pop_layout.findViewById(R.id.layout_third_list).setVisibility(
						View.GONE);
				// Width matches the header cell. Height is 3/4 of the list container for catalogs
				// and 1/3 for types; with integer division an 800px container gives 600 and 266.
				mPopWin.setWidth(root.findViewById(R.id.rl_catalogs).getMeasuredWidth());
				mPopWin.setHeight(root.findViewById(R.id.layout_container).getMeasuredHeight() * 3 / 4);
				mPopWin.showAsDropDown(root.findViewById(R.id.rl_catalogs));
				break;
			case SHOW_TYPE:// 显示类型内容
				pop_layout.findViewById(R.id.layout_first_list).setVisibility(
						View.GONE);
				pop_layout.findViewById(R.id.layout_second_list).setVisibility(
						View.GONE);
				pop_layout.findViewById(R.id.layout_third_list).setVisibility(
						View.VISIBLE);
				mPopWin.setWidth(root.findViewById(R.id.rl_type).getMeasuredWidth());
				mPopWin.setHeight(root.findViewById(R.id.layout_container).getMeasuredHeight() * 1 / 3);
				mPopWin.showAsDropDown(root.findViewById(R.id.rl_type));
				break;
			default:
				break;
		}
		// update applies the width and height just set to a popup that may already be showing.
		mPopWin.update();
	}
	private void initHeaderViews(View root) {
		txt_bureaus = (TextView) root.findViewById(R.id.txt_bureaus);
		txt_catalog = (TextView) root.findViewById(R.id.txt_catalog);
		txt_type = (TextView) root.findViewById(R.id.txt_type);
		root.findViewById(R.id.txt_shuai_xuan).setOnClickListener(this);

	}
	private void loadMatterDataByPage(String bureaus, String catalog,
									  String police_id, String subject,String keyword) {
		// The parameters shadow the fields, so callers pass the current field values explicitly.
		if (listfragment != null) {
			listfragment.setSearchCondition(bureaus, catalog, police_id,subject,keyword);
		}
	}

	/**
	 * Clears every filter and reloads; unlike the search and type paths, bureaus stays empty here.
	 */
	public void loadData() {
		bureaus = "";
		police_id = "";
		catalog = "";
		subject = "";
		keywords = "";
		loadMatterDataByPage(bureaus, catalog, police_id,subject,keywords);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bu_search:
				// showSearchPop copies the box text into keywords when the popup opens, so a
				// reload happens only if the text was edited while it was open. Opening with "x",
				// typing "xy" and tapping search reloads; tapping without edits only dismisses.
				if (!keywords.equals(et_search.getText().toString().trim())) {
					keywords = et_search.getText().toString().trim();
					if(bureaus.equals("")){
						bureaus = "211300000000";
					}
					loadMatterDataByPage(bureaus, catalog, police_id, subject,keywords);
				}
				searchPopWin.dismiss();
				break;
			case R.id.txt_shuai_xuan:
				showSearchPop();
				break;
			case R.id.rl_bureaus:
				// Each header tap resets currentPosition, undoing the SHOW_DEPARTMENTS that
				// getSubData set.
				currentPosition = SHOW_BUREAUS;
				showBureausWindow(currentPosition);
				break;
			case R.id.rl_catalogs:
				currentPosition = SHOW_CATALOGS;
				showPopupWindow(currentPosition);
				break;
			case R.id.rl_type:
				currentPosition = SHOW_TYPE;
				showPopupWindow(currentPosition);
				break;

		}
	}

	/**
	 * Anchored under the organisation header, so the keyword box drops down from the left of the
	 * filter bar.
	 */
	private void showSearchPop() {
		keywords = et_search.getText().toString().trim();
		searchPopWin.showAsDropDown(root.findViewById(R.id.rl_bureaus));
		searchPopWin.update();
	}

	/**
	 * Checks the clicked row in the column named by index, then requests the children of orgId;
	 * index 0 fills the second column and index 1 fills the third.
	 */
	public void getSubData(final  int index, final String orgId , int position) {
		switch (index){
			case 0:
				firstBureausListview.setItemChecked(position,true);
				break;
			case 1:
				secondBureausListView.setItemChecked(position,true);
				break;
			case 2:
				thirdBureausListView.setItemChecked(position,true);
				break;
		}

		HttpReset.get(
				getActivity(),
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/Org/orglist/") + orgId, new ResultHandler() {

					@Override
					protected void onSuccess(String response) {
						// bureaus is set only once the response arrives, so filters applied before
						// then still use the previous organisation.
						bureaus = orgId;
						if (index == 0){
							departmentItemList.clear();
							// The city placeholder always comes first, so the second column can
							// select the parent organisation itself.
							departmentItemList.add(cityItem);

							if (TextUtils.isEmpty(response) || "null".equals(response)) {
							} else {
								departmentItemList.addAll(JSON.parseArray(response, Bureaus.class));
							}
						}else if(1 == index){
							townItemList.clear();
							townItemList.add(countyItem);
							if (TextUtils.isEmpty(response) || "null".equals(response)) {
							} else {
								townItemList.addAll(JSON.parseArray(response, Bureaus.class));
							}
						}
						// Setting this to SHOW_DEPARTMENTS enables the third-column and
						// SHOW_DEPARTMENTS branches in the click handlers.
						currentPosition = SHOW_DEPARTMENTS;
						firstBureausAdapter.notifyDataSetChanged();
						secondBureausAdapter.notifyDataSetChanged();
						thirdBureausAdapter.notifyDataSetChanged();
						// Fetching for a new first-column row hides the third column, whose rows
						// belong to the previous second-column choice.
						if (index == 0){
							pop_bureaus_layout.findViewById(R.id.layout_second_list).setVisibility(View.VISIBLE);
							pop_bureaus_layout.findViewById(R.id.layout_third_list).setVisibility(View.INVISIBLE);
						}else if(1 == index){
							pop_bureaus_layout.findViewById(R.id.layout_third_list).setVisibility(View.VISIBLE);
						}
					}

					@Override
					protected void onFailure(String response) {
						// On failure the column keeps only its placeholder, so children of the
						// previously selected organisation do not remain on screen.
						super.onFailure(response);
						if (index == 0){
							departmentItemList.clear();
							departmentItemList.add(cityItem);
						}else if(1 == index){
							townItemList.clear();
							townItemList.add(countyItem);
						}
						currentPosition = SHOW_DEPARTMENTS;
						firstBureausAdapter.notifyDataSetChanged();
						secondBureausAdapter.notifyDataSetChanged();
						thirdBureausAdapter.notifyDataSetChanged();
						if (index == 0){
							pop_bureaus_layout.findViewById(R.id.layout_second_list).setVisibility(View.VISIBLE);
							pop_bureaus_layout.findViewById(R.id.layout_third_list).setVisibility(View.INVISIBLE);
						}else if(1 == index){
							pop_bureaus_layout.findViewById(R.id.layout_third_list).setVisibility(View.VISIBLE);
						}
					}

				});
	}
}
