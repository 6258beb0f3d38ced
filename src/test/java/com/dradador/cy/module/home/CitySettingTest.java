/*
 * Checks CitySetting's lookup of an org id by full city name, and that a listener counts notifys
 * only while it is registered.
 */
package com.dradador.cy.module.home;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CitySettingTest {
	@Test
	public void orgIdOfACityAndNullForAnUnknownName() {
		assertEquals("0000", CitySetting.getOrgID("吉林省长春市"));
		assertEquals("0011", CitySetting.getOrgID("吉林省公主岭"));
		// A name without the province prefix is unknown and gives null.
		assertNull(CitySetting.getOrgID("长春市"));
	}

	@Test
	public void listenersHearNotifysUntilRemoved() {
		final int[] heard = new int[1];
		CitySetting.ChangeCityListener listener = new CitySetting.ChangeCityListener() {
			@Override
			public void notifyChangeCity() {
				heard[0]++;
			}
		};
		CitySetting setting = CitySetting.getInstance();
		setting.addChangeCityListener(listener);
		setting.notifys();
		setting.removeChangeCityListener(listener);
		setting.notifys();
		// Only the first notifys ran while the listener was added, so the count is 1.
		assertEquals(1, heard[0]);
	}
}
