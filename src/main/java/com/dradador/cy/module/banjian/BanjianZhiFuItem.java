/*
 * Shows a case's payment details taken from the launching Intent and, on request, asks a payment
 * service for a page to open. onCreate fills the bound TextViews from Intent extras. It chooses
 * whether the pay button shows from the status and paystatus extras, then builds the request URL
 * from the guid and strUserGuid extras. A click runs an AsyncTask that fetches that URL off the
 * main thread into the shared reply field. Back on the main thread, it reads returnurl from the
 * JSON and opens WebViewUI with it.
 */
package com.dradador.cy.module.banjian;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.common.http.HttpUtils;
import com.dradador.cy.module.sys.ui.WebViewUI;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;

import org.json.JSONObject;

public class BanjianZhiFuItem extends AbsActionbarActivity {

	@Bind(R.id.banjian_Id) TextView banjianId;
	@Bind(R.id.banjian_Name) TextView banjianName;
	@Bind(R.id.banjian_state) TextView banjianState;
	@Bind(R.id.banjian_type) TextView banjianType;
	@Bind(R.id.banjian_time) TextView banjianTime;
	@Bind(R.id.banjian_part) TextView banjianPart;
	@Bind(R.id.banjian_money) TextView banjianMoney;
	@Bind(R.id.dingdan_bianhao) TextView dingdanBianhao;
	@Bind(R.id.dingdan_name) TextView dingdanName;
	
	
	private Button pay;
	private HashMap<String, String> map;
	private String payStatus;
	private int status;
	private String reply = "";
	private IWXAPI api;
	private String strGuid ="";
	private String strUserGuid="";
	private static final String APPID = "WX_APP_ID_PLACEHOLDER";

	String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjian_item);
		// Must come after setContentView, because binding looks up the views in the layout that
		// was just set.
		ButterKnife.bind(this);
		setTitle("支付信息");
		pay=(Button)findViewById(R.id.pay);
		banjianState.setText(getIntent().getStringExtra("projectStatus_cn"));
		banjianType.setText(getIntent().getStringExtra("projectType"));
		banjianTime.setText(getIntent().getStringExtra("startDodate"));
		banjianMoney.setText(getIntent().getStringExtra("payamount"));
		dingdanBianhao.setText(getIntent().getStringExtra("projectBillid"));
		dingdanName.setText(getIntent().getStringExtra("caseName"));
		// A missing extra gives 0, which keeps the pay button visible.
		status=getIntent().getIntExtra("status", 0);
		payStatus=getIntent().getStringExtra("paystatus");
		Log.i("jc", payStatus);
		
		// Hide the pay button once the case is in progress and already paid
		if(status==2&&payStatus.equals("已付款")){
			pay.setVisibility(View.GONE);

		}else{
			pay.setVisibility(View.VISIBLE);
		}
		

		strGuid=getIntent().getStringExtra("guid");
		strUserGuid=getIntent().getStringExtra("strUserGuid");
		// The two guids are concatenated as given, and the remaining query values are fixed at 1.
		// A missing extra appears as the text null, because Java string concatenation renders null
		// that way.
		url = "https://pay.example:18080/api/pay/GetMyPayInfo?strModel=1&strGuid="+strGuid+"&strRetrunUrl=1&strUserGuid="+strUserGuid+"&strOpenID=1&strAccess_Token=1";
		Log.i("jc",url);
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is built per click because an AsyncTask instance can execute only
				// once. Quick repeated clicks can start overlapping requests that share reply.
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						try {
							// If the request throws, reply is "", as before any success, and the
							// failure is shown.
							reply = HttpUtils.getHttpClient(url);
						} catch (Exception e) {
							reply = "";
							e.printStackTrace();
						}
						return reply;
					}

					@Override
					protected void onPostExecute(String s) {
						super.onPostExecute(s);
						if(s!=null){
							
						    try {
						    	// An empty or non-JSON reply makes the JSONObject constructor
						    	// throw, and a reply without returnurl makes getString throw. Both
						    	// cases land in the catch below and show a toast.
						    	String returnurl = new JSONObject(s).getString("returnurl");
						    	// An empty returnurl does nothing at all: no page opens and no
						    	// message shows.
						    	if(!returnurl.equals("")){
						    	Intent i = new Intent(BanjianZhiFuItem.this, WebViewUI.class);
								i.putExtra("url", returnurl);
								i.putExtra("title", "支付中心");
								i.putExtra("guid", strGuid);
								BanjianZhiFuItem.this.startActivity(i);
						    	}
								
							} catch (Exception e) {
								Log.e("PAY_GET", "异常：" + e.getMessage());		
								Toast.makeText(BanjianZhiFuItem.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}

				}.execute();
			}
		});

	}
	
}
