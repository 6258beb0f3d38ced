package com.dradador.cy.module.profile;

import android.content.Context;
import android.widget.EditText;

import com.dradador.cy.common.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks form fields in the order they were added: the first failure is toasted and its field
 * focused, and no later field is checked.
 */
public class ValidateForm {
	private static class Rule {
		Context context;
		EditText field;
		EditText other;
		String regex;
		int emptyRes;
		int errorRes;
	}

	private final List<Rule> rules = new ArrayList<Rule>();

	/**
	 * The field must not be empty and, unless regex is "", must match regex as a whole.
	 */
	public void add(Context context, EditText field, String regex, int emptyRes, int errorRes) {
		add(context, field, null, regex, emptyRes, errorRes);
	}

	/**
	 * With "equals" the field must not be empty and must hold the same text as other.
	 */
	public void add(Context context, EditText field, EditText other, String rule, int emptyRes, int errorRes) {
		Rule r = new Rule();
		r.context = context;
		r.field = field;
		r.other = other;
		r.regex = other == null ? rule : "";
		r.emptyRes = emptyRes;
		r.errorRes = errorRes;
		rules.add(r);
	}

	public boolean validateForm() {
		for (Rule r : rules) {
			String text = r.field.getText().toString();
			int error = 0;
			if (text.length() == 0) {
				error = r.emptyRes;
			} else if (r.other != null ? !text.equals(r.other.getText().toString())
					: r.regex.length() > 0 && !text.matches(r.regex)) {
				error = r.errorRes;
			}
			if (error != 0) {
				UiUtil.toast(r.context, r.context.getString(error));
				r.field.requestFocus();
				return false;
			}
		}
		return true;
	}
}
