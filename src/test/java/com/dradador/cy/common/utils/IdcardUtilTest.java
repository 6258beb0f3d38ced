/*
 * Checks IdcardUtil.isIdcard on 18-character numbers, whose last character must match, and on
 * 15-digit numbers, other lengths, an X in the wrong place and null.
 */
package com.dradador.cy.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdcardUtilTest {
	@Test
	public void eighteenCharactersNeedTheirCheckDigit() {
		assertTrue(IdcardUtil.isIdcard("110105199001011232"));
		// Differs from the line above only in its last character, so the check character alone
		// makes it fail.
		assertFalse(IdcardUtil.isIdcard("110105199001011233"));
		// The check character X is accepted in either case, as the next line shows.
		assertTrue(IdcardUtil.isIdcard("11010519491231002X"));
		assertTrue(IdcardUtil.isIdcard("11010519491231002x"));
	}

	@Test
	public void fifteenDigitsPassAndOtherShapesFail() {
		assertTrue(IdcardUtil.isIdcard("110105900101123"));
		assertFalse(IdcardUtil.isIdcard("11010590010112"));
		assertFalse(IdcardUtil.isIdcard("1101051990010112X2"));
		assertFalse(IdcardUtil.isIdcard(null));
	}
}
