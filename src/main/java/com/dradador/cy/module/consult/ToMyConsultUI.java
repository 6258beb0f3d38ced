/*
 * Screen where a user writes a consultation: picks a first-level department from a dialog, enters
 * a title and body, chooses public or not, and posts it as JSON to the server. onCreate inflates
 * and binds the layout, sets up the character counter in setupViews and loads the department name
 * and code arrays. selectDepartment stores the chosen name and code in fields, and submit
 * validates the form before the private submit builds and sends the request from those fields.
 */
package com.dradador.cy.module.consult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.application.Config;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.matters.bean.Bureaus;
import com.dradador.cy.module.profile.ValidateForm;

import java.util.ArrayList;

/**
 * @description 我的咨询
 */
public class ToMyConsultUI extends AbsActionbarActivity {
    @Bind(R.id.et_first)
    EditText etFirst;// 一级部门
    @Bind(R.id.et_second)
    EditText etSecond;// 二级部门
    @Bind(R.id.et_consult_title)
    EditText etTitle;// 标题
    @Bind(R.id.et_consult_content)
    EditText etContent;// 内容
    @Bind(R.id.tv_maxChar2)
    TextView tvMaxChar;
    @Bind(R.id.radiobtn1)
    RadioButton button1;
    @Bind(R.id.radiobtn2)
    RadioButton button2;
    @Bind(R.id.radiobtn3)
    RadioButton button3;
    @Bind(R.id.radiobtn4)
    RadioButton button4;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;

    // 填写的剩余字数
    private int max_count = 200;
    /**
     * Recomputed on every edit of the content box; e.g. with 150 characters typed it is 200 - 150
     * = 50, and it goes negative past 200 since it is computed, not clamped.
     */
    private int last_count = max_count;

    private Bureaus allItem;// 所有部门
    private ArrayList<Bureaus> firstBureausItems;// 一级部门数据
    private ArrayList<Bureaus> secondBureausItems;// 二级部门数据
    /**
     * Parallel arrays loaded from resources: entry i of firstDepartments is a name and entry i of
     * firstDepartmentsCode its code, so both must list the same departments in the same order.
     */
    private String[] firstDepartments;
    private String[] firstDepartmentsCode;
    private String[] secondDepartments;
    private boolean getDepartment = false;
    private String firstDepartmentName;
    private String secondDepartmentName;
    private String firstGuid;
    private String secondGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_myconsult_layout);
        // Binding must follow setContentView so the views exist, and precede setupViews, which
        // uses etSecond and etContent.
        ButterKnife.bind(this);
        linearLayout.setVisibility(View.GONE);
        setTitle("咨询中心");
        setupViews();
        loadBureausItems();
    }

    private void loadBureausItems() {
        firstDepartments = getResources().getStringArray(R.array.my_consult_name);
        firstDepartmentsCode = getResources().getStringArray(R.array.my_consult_code);
        DialogUtil.closeLoadDialog();
    }

    private void setupViews() {
        allItem = new Bureaus();
        allItem.guid = "211300000000";
        allItem.orgName = "市局";
        firstBureausItems = new ArrayList<Bureaus>();
        secondBureausItems = new ArrayList<Bureaus>();
        etSecond.setVisibility(View.GONE);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = etContent.getText().toString().length();
                // 剩余字数
                last_count = max_count - number;
                // The format string receives the remaining count first and the maximum second.
                tvMaxChar.setText(String.format(getString(R.string.input_text_last), last_count, max_count));
            }
        });
    }

    @OnClick(R.id.et_first)
    public void selectDepartment(final EditText editText) {
        new AlertDialog.Builder(this).setTitle("请选择").setItems(firstDepartments,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a first-level department resets the second-level box to the
                        // placeholder and drops any second-level list, so no sub-department from
                        // an earlier choice stays on screen.
                        etSecond.setText("请选择");
                        etFirst.setText(firstDepartments[which]);
                        // The same which selects name and code; submit sends these as
                        // advisoryOrgId and advisoryOrgName unless second-level values are set.
                        firstGuid = firstDepartmentsCode[which];
                        firstDepartmentName = firstDepartments[which];
                        if (null != secondBureausItems) secondBureausItems.clear();
                        if (null != secondDepartments) secondDepartments = null;
                        getDepartment = false;
                    }
                }).show();
    }

    @OnClick(R.id.btn_submit)
    public void submit(final Button btnSubmit) {
        final ValidateForm form = new ValidateForm();
        // Title and content are registered with their message resources; the department check runs
        // only when validateForm returns true.
        form.add(this, etTitle, "", R.string.write_title, R.string.write_title);
        form.add(this, etContent, "", R.string.write_content, R.string.write_content);
        final boolean validSuccess = form.validateForm();
        if (validSuccess) {
            //验证部门
            if (etFirst.getText().toString().equals("请选择")) {
                Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
            } else {
                submit();
            }
        }
    }

    private void submit() {
        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/ask/question");
        String uid = "";
        String userName = null;
        String mobile = null;
        // uid stays empty and userName and mobile stay null unless the user is logged in with a
        // user id other than -1; the stored user name is sent as the mobile number.
        if (SharePrefManager.isLogin()) {
            if (SharePrefManager.getUserId() != -1) {
                uid = SharePrefManager.getGuid();
                userName = SharePrefManager.getAliasName();
                mobile = SharePrefManager.getUserName();
            }
        }
        String isPublic = null;
        // button1 maps to "0" and button2 to "1"; with neither checked isPublic stays null, and
        // with fastjson's default settings null values are left out of the serialized body.
        if (button1.isChecked()) {// 是否公开
            isPublic = "0";
        } else if (button2.isChecked()) {
            isPublic = "1";
        }
        String isAnonymous = "1";
        String advisoryCaseGuid = "";
        String advisoryOrgId;
        // A non-empty second-level code or name overrides the first-level one; e.g. with only a
        // first-level pick at index 2, advisoryOrgId is firstDepartmentsCode[2].
        if (TextUtils.isEmpty(secondGuid)) {
            advisoryOrgId = firstGuid;
        } else {
            advisoryOrgId = secondGuid;
        }
        String advisoryOrgName;
        if (TextUtils.isEmpty(secondDepartmentName)) {
            advisoryOrgName = firstDepartmentName;
        } else {
            advisoryOrgName = secondDepartmentName;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("msgtext", etContent.getText().toString());
        jsonObject.put("advisoryTop", etTitle.getText().toString());
        jsonObject.put("isPublic", isPublic);
        jsonObject.put("userName", userName);
        jsonObject.put("advisoryMobile", mobile);
        jsonObject.put("advisoryCaseGuid", advisoryCaseGuid);
        jsonObject.put("advisoryOrgId", advisoryOrgId);
        jsonObject.put("advisoryOrgName", advisoryOrgName);
        jsonObject.put("isAnonymous", isAnonymous);
        jsonObject.put("pt", "A");

        HttpReset.post(this, url, jsonObject.toJSONString(), new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
                DialogUtil.showLoadDialog(ToMyConsultUI.this, "提交中");
            }

            // The dialog opened in onStart is closed on success, before the activity finishes, and
            // on failure, which keeps the screen open.
            @Override
            protected void onSuccess(String body) {
                super.onSuccess(body);
                DialogUtil.closeLoadDialog();
                Toast.makeText(ToMyConsultUI.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onFailure(String error) {
                super.onFailure(error);
                DialogUtil.closeLoadDialog();
                Toast.makeText(ToMyConsultUI.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
