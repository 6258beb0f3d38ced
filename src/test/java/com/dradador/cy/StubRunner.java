package com.dradador.cy;

import android.os.Looper;

import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.data.database.DBHelper;
import com.dradador.cy.download.DownloadModule;
import com.dradador.cy.module.appmarket.dao.GridItemDao;
import com.dradador.cy.module.jpush.dao.PushMessageDao;
import com.dradador.cy.module.banjian.ExcutedBanjianListFragment;
import com.dradador.cy.module.banjian.ExcutingBanjianListFragment;
import com.dradador.cy.module.banjian.WaitingBanjianListFragment;
import com.dradador.cy.module.sys.dao.CacheDao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.EconsoleServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric with the server stand-in started once for the whole run: its classes stay outside
 * the sandboxes, so every test class talks to the same server.
 */
public class StubRunner extends RobolectricTestRunner {
	public StubRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubserver").build();
	}

	/**
	 * The running server stand-in. The app's singletons are dropped first, as at a new start:
	 * they keep the Application of the test that made them, and each test has a new one.
	 */
	public static EconsoleServer server() {
		try {
			for (Class<?> type : new Class<?>[] { AccountModule.class, DBHelper.class, CacheDao.class,
					WaitingBanjianListFragment.class, ExcutingBanjianListFragment.class, ExcutedBanjianListFragment.class,
					DownloadModule.class, PushMessageDao.class, GridItemDao.class }) {
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
			return EconsoleServer.start();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the paused main looper until done holds, for at most 10 s. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
