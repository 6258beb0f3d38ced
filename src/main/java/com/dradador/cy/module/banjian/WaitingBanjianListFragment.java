/*
 * Provides one shared list fragment whose constructor sets the inherited status field to 1.
 * MyBanjianUI shows it first and for its tv_daiyuyue tab.
 */
package com.dradador.cy.module.banjian;

/**
 * 我的办件列表
 */
public class WaitingBanjianListFragment extends BanjianListFragment {
	
	private static WaitingBanjianListFragment instance = null; 
	
    public static WaitingBanjianListFragment getInstance() { 
        // Locking the class keeps two threads from each creating an instance.
        synchronized (WaitingBanjianListFragment.class) { 
            if (instance == null) { 
            	instance = new WaitingBanjianListFragment(); 
            } 
        } 
        return instance; 
    }

	public WaitingBanjianListFragment() {
		status = 1;
	}

}
