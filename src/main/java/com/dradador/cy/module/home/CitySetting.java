/*
 * Process-wide holder of a fixed city-name-to-organization-ID table and of listeners told when the
 * city changes. getInstance lazily creates the single instance under a class lock; callers
 * register listeners on it and call notifys to reach each one, while getOrgID reads the static
 * table with no instance. destroy empties both and drops the instance.
 */
package com.dradador.cy.module.home;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 城市发生改变的设置类
 */
public class CitySetting {
   public interface ChangeCityListener{
      /** 城市改变的通知 */
      void notifyChangeCity();
   }

   /**
    * Created lazily by getInstance and reset to null by destroy.
    */
   private static CitySetting setting = null;
   
   //城市ID集合
   private static Map<String, String> ORGIDS = new HashMap<String, String>();

   //各个城市的OrgID
static {

    ORGIDS.put("吉林省长春市", "0000");
    ORGIDS.put("吉林省吉林市", "0001");
    ORGIDS.put("吉林省四平市", "0002");
    ORGIDS.put("吉林省辽源市", "0003");
    ORGIDS.put("吉林省通化市", "0004");
    ORGIDS.put("吉林省白山市", "0005");
    ORGIDS.put("吉林省白城市", "0006");
    ORGIDS.put("吉林省松原市", "0007");
    ORGIDS.put("吉林省延边朝鲜族自治州", "0008");
    ORGIDS.put("吉林省长白山保护开发区", "0009");
    ORGIDS.put("吉林省梅河口", "0010");
    ORGIDS.put("吉林省公主岭", "0011");
}

   private CitySetting() {

   }

   public static CitySetting getInstance() {
      synchronized (CitySetting.class) {
         if (setting == null) {
            setting = new CitySetting();
         }
      }

      return setting;
   }

   /**
    * Returns null for any name not in the table; names must match the keys exactly, province
    * prefix included.
    */
   public static String getOrgID(String cityName) {
      return ORGIDS.get(cityName);
   }

   /**
    * Iteration works on a snapshot, so a listener may add or remove listeners during notifys; one
    * added twice is notified twice.
    */
   private CopyOnWriteArrayList<ChangeCityListener> listeners = new CopyOnWriteArrayList<CitySetting.ChangeCityListener>();
   
   public void addChangeCityListener(ChangeCityListener listener) {
      listeners.add(listener);
   }

   public void removeChangeCityListener(ChangeCityListener listener) {
      listeners.remove(listener);
   }

   public void notifys() {
      for (ChangeCityListener listener : listeners) {
         listener.notifyChangeCity();
      }
   }
   
   /**
    * Afterwards ORGIDS is null and is not refilled, so getOrgID must not be called again.
    */
   public void destroy() {
      ORGIDS.clear();
      ORGIDS = null;
      listeners.clear();
      listeners = null;
      
      setting = null;
   }
}
