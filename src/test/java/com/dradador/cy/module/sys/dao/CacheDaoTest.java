/*
 * Checks that CacheDao returns cached data only while an entry is fresh, and returns nothing for a
 * key it does not hold.
 */
package com.dradador.cy.module.sys.dao;

import com.dradador.cy.StubRunner;
import com.dradador.cy.module.sys.bean.CacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(StubRunner.class)
public class CacheDaoTest {
	@Test
	public void dataIsGivenOnlyWhileFresh() {
		StubRunner.server();
		CacheDao dao = CacheDao.getInstance(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		// The entry was stamped 120000 ms ago against a lifetime of 60000 ms, so it has expired
		// and the query gives null.
		dao.insertOrUpdate(new CacheBean("u1", "old", 60000, now - 120000));
		assertNull(dao.queryData("u1"));
		// The same key is written again with the current time. insertOrUpdate replaces the stale
		// entry, so "new" comes back.
		dao.insertOrUpdate(new CacheBean("u1", "new", 60000, now));
		assertEquals("new", dao.queryData("u1"));
		assertNull(dao.queryData("u2"));
	}
}
