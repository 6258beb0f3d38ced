/*
 * Provides one shared list fragment whose constructor sets the inherited status field to 3.
 * MyBanjianUI shows it for its tv_ended tab.
 */
package com.dradador.cy.module.banjian;

/**
 * 我的办件列表
 */
public class ExcutedBanjianListFragment extends BanjianListFragment {
	
	protected static ExcutedBanjianListFragment instance = null; 
	
    public static ExcutedBanjianListFragment getInstance() { 
        // Locking the class keeps two threads from each creating an instance.
        synchronized (ExcutedBanjianListFragment.class) { 
            if (instance == null) { 
            	instance = new ExcutedBanjianListFragment(); 
            } 
        } 
        return instance; 
    }

	public ExcutedBanjianListFragment() {
		status = 3;
	}

}
