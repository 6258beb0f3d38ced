/*
 * Lists the signed-in user's accidents page by page on top of AbsListFragment. sendRequest builds
 * an AccidentListRequest from the account id, the current page index and three optional filters,
 * and resultHandler puts the parsed rows into the list view. search opens a dialog where two dates
 * are picked through a shared CalendarDialog and a card number is typed. Its search button returns
 * to page 1 and requests again. The filters stay in the fields for later page loads until search
 * is opened again and clears them. Tapping a row opens AccidentDetailUI with that row's
 * AccidentInfo.
 */
package com.dradador.cy.module.profile.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.base.listview.AbsListFragment;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.module.profile.adapter.AccidentAdapter;
import com.dradador.cy.module.profile.domain.AccidentInfo;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.AccidentListRequest;
import com.dradador.cy.widget.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAccidentListFragment extends AbsListFragment<AccidentInfo> {

	/**
	 * null means no filter. When set, the value is in yyyy-MM-dd form from the calendar picker.
	 */
	private String stringstartdate ;
	private String stringenddate;
	private String stringothercardnum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Returns the inherited view field rather than the base call's return value.
		return view;
	}

	@Override
	protected AbsAdapter<AccidentInfo> getAdapter() {
		return new AccidentAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		AppUser user = AccountModule.getModule().getAccount();
		AccidentListRequest request = new AccidentListRequest(getActivity(),
				user.getId(), mPageIndex, stringstartdate, stringenddate,stringothercardnum,resultHandler);
		request.start();
	}

	/**
	 * Created with the fragment, so it exists before any sendRequest call passes it on.
	 */
	private ResultHandler resultHandler = new BaseResultHandler() {

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {

				JSONObject obj = new JSONObject(response);
				// Example: {"totalPage":3,"list":[…]} on page 1 gives notifyDataSet(3, 1, rows,
				// true).
				int totalPage = obj.getInt("totalPage");
				JSONArray jsonarray=obj.getJSONArray("list");
				List<AccidentInfo> accidents = JSON.parseArray(jsonarray.toString(), AccidentInfo.class);	
				mListView.notifyDataSet(totalPage, mPageIndex,
						accidents, true);

			} catch (Exception e) {
				// Any failure, including a missing "totalPage" or "list" key, reports zero pages
				// and an empty list, so the list view still gets a result.
				mListView.notifyDataSet(0, mPageIndex,
						new ArrayList<AccidentInfo>(), true);
				e.printStackTrace();
			}
		}

	};

	/**
	 * One calendar serves both date fields. Each touch installs a new select listener, so a picked
	 * date goes to whichever field was touched last.
	 */
	private CalendarDialog calendarFromDialog=null;

	public void search(){
		final Dialog alertDialog = new Dialog(getActivity(),R.style.ThemeDialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.myaccident_search, null);
		final EditText et_othercardnum = (EditText) view.findViewById(R.id.et_othercardnum);
		final EditText et_startdate = (EditText) view.findViewById(R.id.et_startdate);
		final EditText et_enddate = (EditText) view.findViewById(R.id.et_enddate);

		// Cleared every time the dialog opens, so cancelling it leaves no filters for the page
		// loads that follow.
		stringstartdate = null;
		stringenddate = null;
		stringothercardnum=null;
		calendarFromDialog = new CalendarDialog(getActivity());


		et_startdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendarFromDialog.setSelectListener(new CalendarDialog.DateSelectListener() {

					@Override
					public void selectedDate(Date date, String morOrAftnoon) {
						stringstartdate = new SimpleDateFormat("yyyy-MM-dd").format(date);
						et_startdate.setText(stringstartdate);
					}
				});
				calendarFromDialog.setTime(System.currentTimeMillis() , false);
				calendarFromDialog.show();
				// Returning true consumes the touch, so the field does not take focus or open the
				// keyboard; dates can only come from the calendar.
				return true;
			}
		});


		et_enddate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendarFromDialog.setSelectListener(new CalendarDialog.DateSelectListener() {

					@Override
					public void selectedDate(Date date, String morOrAftnoon) {
						// The pattern gives a four-digit year and two-digit month and day joined
						// by hyphens.
						stringenddate= new SimpleDateFormat("yyyy-MM-dd").format(date);
						et_enddate.setText(stringenddate);
					}
				});
				calendarFromDialog.setTime(System.currentTimeMillis() , false);
				calendarFromDialog.show();
				return true;
			}
		});


		view.findViewById(R.id.bu_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set back to the first page before the request, so the new filter starts from the
				// top.
				mPageIndex=1;
				// Example: " ab12 " becomes "AB12". An empty box gives "" rather than null.
				stringothercardnum = et_othercardnum.getText().toString().toUpperCase().trim();
				sendRequest();
				mListView.refresh();
				alertDialog.dismiss();

			}
		});

		view.findViewById(R.id.bu_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.setContentView(view);
		alertDialog.show();

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), AccidentDetailUI.class);
		// The tapped row's object is passed as the "accident" extra, so AccidentInfo must be a
		// type putExtra accepts.
		intent.putExtra("accident", mList.get(position));
		getActivity().startActivity(intent);
	}

}
