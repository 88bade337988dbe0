/*
 * Describes one security zone: its per-scene defence values, current defence, type, delay and
 * sensor, all filled by security.update from device data. The static label tables start with
 * built-in defaults. Each constructor call overwrites typeString, the first eight sensorString
 * entries and sceneString with localized resources, so all zones share these tables, while
 * delayString keeps its defaults.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.test.ihome.R;

public class alarm_zone {
  /**
   * Indexed by scene minus one: for values 1 to 4, security.setDefence and security.update copy
   * scene[value-1] into defence.
   */
  public int scene[] = new int[4];
  public int defence;
  public int type;
  public int delay;
  public int sensor;

  public alarm_zone(Context context) {
	  typeString[0] = context.getString(R.string.zone_type_0);
	  typeString[1] = context.getString(R.string.zone_type_1);
	  typeString[2] = context.getString(R.string.zone_type_2);
	  sensorString[0] = context.getString(R.string.zone_sensor_0);
	  sensorString[1] = context.getString(R.string.zone_sensor_1);
	  sensorString[2] = context.getString(R.string.zone_sensor_2);
	  sensorString[3] = context.getString(R.string.zone_sensor_3);
	  sensorString[4] = context.getString(R.string.zone_sensor_4);
	  sensorString[5] = context.getString(R.string.zone_sensor_5);
	  sensorString[6] = context.getString(R.string.zone_sensor_6);
	  sensorString[7] = context.getString(R.string.zone_sensor_7);
	  sceneString[0] = context.getString(R.string.security_withdraw);
	  sceneString[1] = context.getString(R.string.security_out);
	  sceneString[2] = context.getString(R.string.security_at_home);
	  sceneString[3] = context.getString(R.string.security_sleep);
  }

  public static String typeString[]  = {"延时",     "紧急",   "24小时" };
  public static String delayString[] = {"0",   "5",   "15",   "20", "25", "40", "60" };

  public static String sensorString[] = {"烟感", "煤气", "红外", "门磁", "窗磁", "紧急按钮", "水浸", "紧急绳索", "床头按钮" };

  public static String sceneString[] = {"撤  防",  "外  出",  "在  家",   "就  寝" };
}
