package com.dradador.cy.common.utils;

public class IdcardUtil {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_DIGITS = "10X98765432";

	/**
	 * A resident ID number: 15 digits, or 18 characters whose last is the check digit (X for 10)
	 * of the 17 digits before it.
	 */
	public static boolean isIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.matches("\\d{15}")) {
			return true;
		}
		if (!idcard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idcard.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
	}
}
