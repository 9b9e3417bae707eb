package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_ThreePhaseSmartPlugBean;

/**
 * Data access for three device tables: info_smartplug_threephase, info_door and info_motion. The
 * database field must be set before use; only the queryAll methods check it for null. Every table
 * stores linkStatus as 0 when linked and 1 when not, and the readers map 0 back to true.
 */
public class DeviceDatabase {

	private SQLiteDatabase database;

	/**
	 * Insert-or-update keyed on ieee and ep. When a row exists, updateSmartPlug runs and the
	 * insert branch is skipped. Always returns true, whatever updateSmartPlug reports.
	 */
	public boolean saveSmartPlug2(DeviceInfoBean deviceInfoBean) {
		DeviceInfoBean temp = querySmartPlug2(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
		if (temp != null) {
			updateSmartPlug(deviceInfoBean);
		} else {
			database.beginTransaction();
			// A null parameter is allowed and gets the default row below. A non-null parameter of
			// any other type throws ClassCastException here, before any insert.
			z_ThreePhaseSmartPlugBean smartPlugBean = (z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter();
			// linkStatus column: 0 = linked, 1 = not linked
			int status = 0;
			String target = null;
			if (deviceInfoBean.isLinkStatus()) {
				if(smartPlugBean !=null){
					status = 0;
					target = smartPlugBean.getSwitchgear();
				}
			} else {
				status = 1;
				// This reads the same ieee and ep that were just found missing, so target stays
				// null on this branch unless a row appeared in between.
				DeviceInfoBean opposite = querySmartPlug2(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
				if (opposite != null) {
					if (((z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter()).getSwitchgear() != null) {
						target = ((z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter()).getSwitchgear();
					}
				}
			}
			if(smartPlugBean == null) {
				// No column list is given, so the leading null and the 18 placeholders must match
				// the table's columns in declared order. Without a parameter, both switchgear
				// fields are empty strings, every power figure is 0, and the divisor is 1000.
				database.execSQL("insert into info_smartplug_threephase values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                status, deviceInfoBean.getIasZone(), "", 0, "", 0,0,0,0,0,0,0,1000,1});
			} else {
                // switchgearBuf receives target, which is still null when linked is true but no
                // switch value was found.
                database.execSQL("insert into info_smartplug_threephase values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                status, deviceInfoBean.getIasZone(), smartPlugBean.getSwitchgear(), smartPlugBean.getInspowertotal(), target, smartPlugBean.getSumpowertotal(),
                                0, 0, 0, 0,0,0, smartPlugBean.getDivisor(),1});
            }
			// setTransactionSuccessful must come before endTransaction, or the insert is rolled
			// back.
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	
	/**
	 * Deletes by ieee alone, so rows for every ep of that device are removed. A parameter that is
	 * not a three-phase bean, including null, deletes nothing and returns false.
	 */
	public boolean deleteSmartPlug2(DeviceInfoBean deviceInfoBean) {
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_ThreePhaseSmartPlugBean) {
			database.delete("info_smartplug_threephase", "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {

			return false;
		}
		return true;
	}

	
	/**
	 * With a three-phase bean, this writes name, link state, switch fields, totals and per-phase
	 * values. The divisor, deviceType and iasZone columns are never touched here. With any other
	 * parameter, only name and link state change, and a null ieee returns false. An update that
	 * matches no row still returns true.
	 */
	public boolean updateSmartPlug(DeviceInfoBean deviceInfoBean) {
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_ThreePhaseSmartPlugBean) {
			z_ThreePhaseSmartPlugBean smartPlugBean = (z_ThreePhaseSmartPlugBean) deviceParameter;
			ContentValues contentValues = new ContentValues();
			int status;
			String target;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
				target = smartPlugBean.getSwitchgear();
			} else {
				status = 1;
				target = ((z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter()).getSwitchgear();
			}
			Log.e("memeda", "memeda power= update"+smartPlugBean.getInspowerone()+" "+ smartPlugBean.getInspowertwo()+" "+smartPlugBean.getInspowerthree()+" " 
			+smartPlugBean.getSumpowerone()+" "+ smartPlugBean.getSumpowertwo()+" "+smartPlugBean.getSumpowerthree());
			contentValues.put("name", deviceInfoBean.getName());
			contentValues.put("linkStatus", status);
			contentValues.put("switchgear", smartPlugBean.getSwitchgear());
			contentValues.put("power", smartPlugBean.getInspowertotal());
			contentValues.put("switchgearBuf", target);
			contentValues.put("sumPower", smartPlugBean.getSumpowertotal());
			
			contentValues.put("inspowerone", smartPlugBean.getInspowerone());
			contentValues.put("inspowertwo",smartPlugBean.getInspowertwo());
			contentValues.put("inspowerthree", smartPlugBean.getInspowerthree());
			contentValues.put("sumpowerone", smartPlugBean.getSumpowerone());
			contentValues.put("sumpowertwo", smartPlugBean.getSumpowertwo());
			contentValues.put("sumpowerthree", smartPlugBean.getSumpowerthree());
			
			// Selection arguments are strings only, so ep is bound as text; for example, ep 1
			// becomes "1".
			database.update("info_smartplug_threephase", contentValues, "ieee = ? AND ep = ?", new String[] { deviceInfoBean.getIeee(), deviceInfoBean.getEp() + "" });
		} else {
			if (deviceInfoBean.getIeee() != null) {
				ContentValues contentValues = new ContentValues();
				int status;
				if (deviceInfoBean.isLinkStatus()) {
					status = 0;
				} else {
					status = 1;
				}
				contentValues.put("name", deviceInfoBean.getName());
				contentValues.put("linkStatus", status);
				database.update("info_smartplug_threephase", contentValues, "ieee = ? AND ep = ?", new String[] { deviceInfoBean.getIeee(), deviceInfoBean.getEp() + "" });
			} else {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Returns null when no row matches. If several rows match, the last one read wins. The divisor
	 * is not loaded here, unlike in queryAllSmartPlugs2.
	 */
	public DeviceInfoBean querySmartPlug2(String ieee, int ep) {
		DeviceInfoBean deviceInfoBean = null;
		Cursor cursor = database.rawQuery("select * from info_smartplug_threephase where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			deviceInfoBean = new DeviceInfoBean();
			z_ThreePhaseSmartPlugBean smartPlugBean = new z_ThreePhaseSmartPlugBean();
			deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
			deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
				deviceInfoBean.setLinkStatus(true);
			} else {
				deviceInfoBean.setLinkStatus(false);
			}
			deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
			smartPlugBean.setInspowertotal(cursor.getDouble(cursor.getColumnIndex("power")));
			smartPlugBean.setSumpowertotal(cursor.getDouble(cursor.getColumnIndex("sumPower")));
			smartPlugBean.setInspowerone(cursor.getDouble(cursor.getColumnIndex("inspowerone")));
			smartPlugBean.setSumpowerone(cursor.getDouble(cursor.getColumnIndex("sumpowerone")));
			smartPlugBean.setInspowertwo(cursor.getDouble(cursor.getColumnIndex("inspowertwo")));
			smartPlugBean.setSumpowertwo(cursor.getDouble(cursor.getColumnIndex("sumpowertwo")));
			smartPlugBean.setInspowerthree(cursor.getDouble(cursor.getColumnIndex("inspowerthree")));
			smartPlugBean.setSumpowerthree(cursor.getDouble(cursor.getColumnIndex("sumpowerthree")));
			deviceInfoBean.setDeviceParameter(smartPlugBean);
		}
		cursor.close();
		return deviceInfoBean;
	}
	
	
	/**
	 * Returns null both when no row matches and when the stored switchgear is null.
	 */
	public String querySmartPlugSwitchgear2(String ieee, int ep) {
		String switchgear = null;
		Cursor cursor = database.rawQuery("select * from info_smartplug_threephase where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			switchgear = cursor.getString(cursor.getColumnIndex("switchgear"));
		}
		cursor.close();
		return switchgear;
	}

	
	/**
	 * Returns an empty list when the database is unset.
	 */
	public List<DeviceInfoBean> queryAllSmartPlugs2() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_smartplug_threephase desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
				z_ThreePhaseSmartPlugBean smartPlugBean = new z_ThreePhaseSmartPlugBean();
				// Only rows with deviceType 0x0051 are returned. Other rows are skipped but left
				// in the table.
				if (cursor.getInt(cursor.getColumnIndex("deviceType"))==0x0051) {
					deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
					deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int link = cursor.getInt(cursor.getColumnIndex("linkStatus"));
					Log.i("DeviceDBManager", "queryAllSmartPlug:" + deviceInfoBean.getIeee()+"||link::"+link);
					if (link == 0) {
						deviceInfoBean.setLinkStatus(true);
					} else {
						deviceInfoBean.setLinkStatus(false);
					}
					deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
					smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					smartPlugBean.setDivisor(cursor.getDouble(cursor.getColumnIndex("divisor")));
					smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
					Log.e("memeda", "memeda switchgear="+smartPlugBean.getSwitchgear());
					smartPlugBean.setInspowertotal(cursor.getDouble(cursor.getColumnIndex("power")));
					smartPlugBean.setSumpowertotal(cursor.getDouble(cursor.getColumnIndex("sumPower")));
					
					smartPlugBean.setInspowerone(cursor.getDouble(cursor.getColumnIndex("inspowerone")));
					smartPlugBean.setSumpowerone(cursor.getDouble(cursor.getColumnIndex("sumpowerone")));
					smartPlugBean.setInspowertwo(cursor.getDouble(cursor.getColumnIndex("inspowertwo")));
					smartPlugBean.setSumpowertwo(cursor.getDouble(cursor.getColumnIndex("sumpowertwo")));
					smartPlugBean.setInspowerthree(cursor.getDouble(cursor.getColumnIndex("inspowerthree")));
					smartPlugBean.setSumpowerthree(cursor.getDouble(cursor.getColumnIndex("sumpowerthree")));
					
					
					deviceInfoBean.setDeviceParameter(smartPlugBean);
					list.add(deviceInfoBean);
				}

			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Insert-or-update keyed on ieee and ep, and always returns true. The insert branch runs only
	 * when no matching row exists.
	 */
	public boolean saveDoor(DeviceInfoBean deviceInfoBean) {
		DeviceInfoBean temp = queryDoor(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
		if (temp != null) {
			updateDoor(deviceInfoBean);
		} else {
			database.beginTransaction();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			z_SensorDoorBean smartPlugBean = (z_SensorDoorBean) deviceInfoBean.getDeviceParameter();
			// No row exists on this path, so this yields the default of 1 from queryDoorIsNew.
			int isNew = queryDoorIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
			if (smartPlugBean == null) {
				// Without a parameter, the status column is 0 and isNew is 1.
				database.execSQL("insert into info_door values(null,?,?,?,?,?,?,?,?)", new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
						status, deviceInfoBean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_door values(null,?,?,?,?,?,?,?,?)",
						new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), status, deviceInfoBean.getIasZone(), smartPlugBean.getStatus(), isNew });
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	
	/**
	 * Deletes by ieee alone, so every ep of the device goes. Any non-door parameter returns false
	 * with nothing deleted.
	 */
	public boolean deleteDoor(DeviceInfoBean deviceInfoBean) {
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorDoorBean) {
			database.delete("info_door", "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	
	/**
	 * Matches on ieee only, so every ep row of the device receives the same name, link state and
	 * status. For a non-door parameter, name and link state may still be written, but the method
	 * returns false.
	 */
	public boolean updateDoor(DeviceInfoBean deviceInfoBean) {
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorDoorBean) {
			z_SensorDoorBean smartPlugBean = (z_SensorDoorBean) deviceParameter;
			ContentValues contentValues = new ContentValues();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			contentValues.put("name", deviceInfoBean.getName());
			contentValues.put("linkStatus", status);
			contentValues.put("status", smartPlugBean.getStatus());
			database.update("info_door", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			if (deviceInfoBean.getIeee() != null) {
				ContentValues contentValues = new ContentValues();
				int status;
				if (deviceInfoBean.isLinkStatus()) {
					status = 0;
				} else {
					status = 1;
				}
				contentValues.put("name", deviceInfoBean.getName());
				contentValues.put("linkStatus", status);
				database.update("info_door", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
			}
			return false;
		}
		return true;
	}

	
	public DeviceInfoBean queryDoor(String ieee, int ep) {
		DeviceInfoBean deviceInfoBean = null;
		Cursor cursor = database.rawQuery("select * from info_door where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			deviceInfoBean = new DeviceInfoBean();
			z_SensorDoorBean smartPlugBean = new z_SensorDoorBean();
			deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
			deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
				deviceInfoBean.setLinkStatus(true);
			} else {
				deviceInfoBean.setLinkStatus(true);
			}
			deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			smartPlugBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			deviceInfoBean.setDeviceParameter(smartPlugBean);
		}
		cursor.close();
		return deviceInfoBean;
	}

	/**
	 * Returns 1 when no row matches. Otherwise it returns the value from the last matching row.
	 */
	public int queryDoorIsNew(String ieee, int ep) {
		int status = 1;
		Cursor cursor = database.rawQuery("select * from info_door where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			status = cursor.getInt(cursor.getColumnIndex("isNew"));
		}
		cursor.close();
		return status;
	}

	/**
	 * Failures from the update are caught and printed, so callers never see an exception.
	 */
	public void updateDoorIsNew(String ieee, int ep, int isNew) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("isNew", isNew);
		try {
			database.update("info_door", contentValues, "ieee = ? and ep=?", new String[] { ieee, ep + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listing also prunes the table. Any row that is not deviceType 0x0402 with iasZone 0x0015 is
	 * deleted while the cursor is still open. Returns an empty list when the database is unset.
	 */
	public List<DeviceInfoBean> queryAllDoors() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_door desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
				z_SensorDoorBean smartPlugBean = new z_SensorDoorBean();
				if(cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0402 && cursor.getInt(cursor.getColumnIndex("iasZone"))==0x0015){
					deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
					deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
						deviceInfoBean.setLinkStatus(true);
					} else {
						deviceInfoBean.setLinkStatus(true);
					}
					deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
					smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					smartPlugBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
					deviceInfoBean.setDeviceParameter(smartPlugBean);
					list.add(deviceInfoBean);
				} else {
					// This removes every row sharing the current row's deviceType and iasZone
					// pair, not only the current row.
					database.delete("info_door", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))),String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Insert-or-update keyed on ieee and ep, and always returns true.
	 */
	public boolean saveMotion(DeviceInfoBean deviceInfoBean) {
		DeviceInfoBean temp = queryMotion(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
		if (temp != null) {
			updateMotion(deviceInfoBean);
		} else {
			database.beginTransaction();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			z_SensorMotionBean smartPlugBean = (z_SensorMotionBean) deviceInfoBean.getDeviceParameter();
			// isNew is read from info_door for the same ieee and ep, not from info_motion. When
			// there is no door row, it is 1.
			int isNew = queryDoorIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
			if (smartPlugBean == null) {
				// Without a parameter, the status column is 0 and isNew is 1.
				database.execSQL("insert into info_motion values(null,?,?,?,?,?,?,?,?)", new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
						status, deviceInfoBean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_motion values(null,?,?,?,?,?,?,?,?)",
						new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), status, deviceInfoBean.getIasZone(), smartPlugBean.getStatus(), isNew });
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	
	/**
	 * Deletes by ieee alone, across all eps. Any non-motion parameter returns false with nothing
	 * deleted.
	 */
	public boolean deleteMotion(DeviceInfoBean deviceInfoBean) {
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorMotionBean) {
			database.delete("info_motion", "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	
	/**
	 * Matches on ieee only, so all ep rows of the device are updated together. For a non-motion
	 * parameter, name and link state may still be written, but the method returns false.
	 */
	public boolean updateMotion(DeviceInfoBean deviceInfoBean) {
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorMotionBean) {
			z_SensorMotionBean smartPlugBean = (z_SensorMotionBean) deviceParameter;
			ContentValues contentValues = new ContentValues();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			contentValues.put("name", deviceInfoBean.getName());
			contentValues.put("linkStatus", status);
			contentValues.put("status", smartPlugBean.getStatus());
			database.update("info_motion", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			if (deviceInfoBean.getIeee() != null) {
				ContentValues contentValues = new ContentValues();
				int status;
				if (deviceInfoBean.isLinkStatus()) {
					status = 0;
				} else {
					status = 1;
				}
				contentValues.put("name", deviceInfoBean.getName());
				contentValues.put("linkStatus", status);
				database.update("info_motion", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
			}
			return false;
		}
		return true;
	}

	

	/**
	 * Returns null when no row matches. If several rows match, the last one read is returned.
	 */
	public DeviceInfoBean queryMotion(String ieee, int ep) {
		DeviceInfoBean deviceInfoBean = null;
		Cursor cursor = database.rawQuery("select * from info_motion where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			deviceInfoBean = new DeviceInfoBean();
			z_SensorMotionBean smartPlugBean = new z_SensorMotionBean();
			deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
			deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
				deviceInfoBean.setLinkStatus(true);
			} else {
				deviceInfoBean.setLinkStatus(true);
			}
			deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			smartPlugBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			deviceInfoBean.setDeviceParameter(smartPlugBean);
		}
		cursor.close();
		return deviceInfoBean;
	}

}
