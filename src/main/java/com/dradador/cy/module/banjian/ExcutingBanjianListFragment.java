/*
 * Provides one shared list fragment whose constructor sets the inherited status field to 2.
 * MyBanjianUI shows it for its tv_banlizhong tab.
 */
package com.dradador.cy.module.banjian;

/**
 * 我的办件列表
 */
public class ExcutingBanjianListFragment extends BanjianListFragment {
	
	protected static ExcutingBanjianListFragment instance = null; 
	
    public static ExcutingBanjianListFragment getInstance() { 
        // Locking the class keeps two threads from each creating an instance.
        synchronized (ExcutingBanjianListFragment.class) { 
            if (instance == null) { 
            	instance = new ExcutingBanjianListFragment(); 
            } 
        } 
        return instance; 
    }

	public ExcutingBanjianListFragment() {
		status = 2;
	}

}
