/*
 * Serves as a menu screen where each of seven rows opens another screen through one onClick
 * switch. Four rows open activities directly. Three open WebViewUI with a "url" extra built by
 * String.format, filling in the user guid from preferences and CommonUtil.getImei as pushId, with
 * pushType APP, plus a "title" extra for the heading. Nothing is fetched here; each tap only
 * builds an Intent and starts it.
 */
package com.dradador.cy.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.common.utils.CommonUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.banjian.MyBanjianUI;
import com.dradador.cy.module.consult.ToMyConsultUI;
import com.dradador.cy.module.sys.ui.WebViewUI;
import com.dradador.cy.widget.titlebar.TitleBar;

public class MyBusinessUI extends AbsActionbarActivity implements View.OnClickListener{

	private TitleBar tb_title;
	/**
	 * Only view_my_matters and my_counseling keep references; the other rows get their listener
	 * straight from findViewById.
	 */
	private LinearLayout view_my_matters,my_counseling,my_clxxbd,my_wz,my_jszbd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybusiness);
		setTitle("我的业务");
		view_my_matters=(LinearLayout) findViewById(R.id.view_my_matters);
		my_counseling=(LinearLayout) findViewById(R.id.my_counseling);
		view_my_matters.setOnClickListener(this);
		my_counseling.setOnClickListener(this);
		// Each of these ids must exist in the mybusiness layout, or findViewById returns null
		// here.
		findViewById(R.id.my_zixun).setOnClickListener(this);
		findViewById(R.id.my_tousu).setOnClickListener(this);
		findViewById(R.id.my_jsz).setOnClickListener(this);
		findViewById(R.id.my_clxxbd).setOnClickListener(this);
		findViewById(R.id.my_wz).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_my_matters:
			startActivity(new Intent(MyBusinessUI.this,MyBanjianUI.class));
			break;
		case R.id.my_counseling:
			startActivity(new Intent(MyBusinessUI.this,ToMyConsultUI.class));
			break;
		case R.id.my_tousu:
			startActivity(new Intent(MyBusinessUI.this,MyComplaintActivity.class));
			break;
		case R.id.my_zixun:
			startActivity(new Intent(MyBusinessUI.this,MyConsultationActivity.class));
			break;
		case R.id.my_jsz:
			Intent intent = new Intent(MyBusinessUI.this,WebViewUI.class);
			// The format arguments fill the placeholders in order: guid first, then the device id.
			intent.putExtra("url",String.format("https://portal.example/econsole/weixin/wx_member/jszbd?userGuid=%s&pushId=%s&pushType=APP"
					,SharePrefManager.getGuid(),CommonUtil.getImei(this,"")));
			Log.i("jc",SharePrefManager.getGuid()+String.format("https://portal.example/econsole/weixin/wx_member/jszbd?pushId=%s&pushType=APP",CommonUtil.getImei(this,"")));
			intent.putExtra("title", "驾驶证绑定");
			startActivity(intent);
			break;
		case R.id.my_clxxbd:
			Intent intent1 = new Intent(MyBusinessUI.this,WebViewUI.class);
			intent1.putExtra("url",String.format("https://portal.example/econsole/weixin/wx_member/clxxbd?userGuid=%s&pushId=%s&pushType=APP"
					,SharePrefManager.getGuid(),CommonUtil.getImei(this,"")));
			Log.i("jc",String.format("https://portal.example/econsole/weixin/wx_member/clxxbd?pushId=%s&pushType=APP",CommonUtil.getImei(this,"")));
			intent1.putExtra("title", "车辆信息绑定");
			startActivity(intent1);
			break;
		case R.id.my_wz:
			Intent intentwz = new Intent(MyBusinessUI.this,WebViewUI.class);
			// Same pattern as the two binding pages above, pointing at the violation query page.
			intentwz.putExtra("url",
					String.format("https://portal.example/econsole/weixinquery/wdwzlm?userGuid=%s&pushId=%s&pushType=APP"
							, SharePrefManager.getGuid(), CommonUtil.getImei(this,"")));
			intentwz.putExtra("title", "我的违章");
			startActivity(intentwz);
			break;
		default:
			break;
		}
	}


}
