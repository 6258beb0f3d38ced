/*
 * Plain data holder for a city organization: its guid, its parent's guid and its name.
 */
package com.dradador.cy.module.home;

/**
 * 城市Bean
 */
public class CityBean {
   public String guid;
   public String parentGuid;
   public String orgName;
}
