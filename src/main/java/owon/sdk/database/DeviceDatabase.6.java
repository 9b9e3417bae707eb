package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSirenBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorWaterBean;

// Queries and updates for the motion, smoke, siren and water sensor tables.
public class DeviceDatabase {

	/**
	 * Only listMotionDevices, listSmokeDevices and listValidSirenDevices check this for null.
	 * Every other method dereferences it directly.
	 */
	private SQLiteDatabase database;

	/**
	 * Returns 1 when no row matches. If several rows share the ieee and ep, the last one read
	 * decides.
	 */
	public int queryMotionIsNew(String ieee, int ep) {
		int isNew = 1;
		// The int ep is bound as its decimal string, so 3 becomes "3".
		Cursor cursor = database.rawQuery("select * from info_motion where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		}

		cursor.close();
		return isNew;
	}

	/**
	 * A failed update is printed and swallowed, so callers get no signal. Every row with this ieee
	 * and ep is changed.
	 */
	public void updateMotionIsNew(String ieee, int ep, int isNew) {
		ContentValues value = new ContentValues();
		value.put("isNew", isNew);
		try {
			database.update("info_motion", value, "ieee = ? and ep=?", new String[] { ieee, ep + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list when the database is not set.
	 */
	public List<DeviceInfoBean> listMotionDevices() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_motion desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean bean = new DeviceInfoBean();
				z_SensorMotionBean parameter = new z_SensorMotionBean();
				// Only rows with deviceType 0x0402 and iasZone 13 are returned. This is the same
				// deviceType as the smoke filter but a different zone.
				if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0402 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 13) {
					bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));
					if (ls == 0) {
						bean.setLinkStatus(true);
					} else {
						bean.setLinkStatus(true);
					}
					bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

					parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					parameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

					bean.setDeviceParameter(parameter);

					list.add(bean);
				} else {
					// rows of another device type are removed from the table
					this.database.delete("info_motion", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}

			}

			cursor.close();
		}

		return list;
	}

	/**
	 * An existing ieee and ep pair goes to updateSmoke, whose result is ignored, so this always
	 * returns true. A non-null parameter that is not a z_SensorSmokeBean makes the cast throw.
	 */
	public boolean saveSmoke(DeviceInfoBean bean) {
		DeviceInfoBean ret = this.findSmoke(bean.getIeee(), bean.getEp());

		if (ret != null) {
			updateSmoke(bean);
		} else {
			this.database.beginTransaction();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			z_SensorSmokeBean parameter = (z_SensorSmokeBean) bean.getDeviceParameter();

			int isNew = this.queryDoorIsNew(bean.getIeee(), bean.getEp());

			// info_smoke
			if (parameter == null) {
				// The insert is positional and fills nine columns: id (null), ieee, deviceType,
				// name, ep, linkStatus, iasZone, status, isNew. Without a parameter, status is 0
				// and isNew is 1.
				database.execSQL("insert into info_smoke values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_smoke values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), parameter.getStatus(), isNew });
			}

			this.database.setTransactionSuccessful();
			this.database.endTransaction();

		}
		return true;
	}

	/**
	 * This removes every endpoint stored under this ieee. A null parameter, or one of another
	 * type, deletes nothing and returns false.
	 */
	public boolean deleteSmoke(DeviceInfoBean bean) {
		if (bean.getDeviceParameter() instanceof z_SensorSmokeBean) {
			database.delete("info_smoke", "ieee = ?", new String[] { bean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rows are matched by ieee alone, so every endpoint of the device is changed. Returns true
	 * only when status is written as well. Otherwise name and linkStatus are still updated for a
	 * non-null ieee, but false is returned.
	 */
	public boolean updateSmoke(DeviceInfoBean bean) {
		if (bean.getDeviceParameter() instanceof z_SensorSmokeBean) {
			z_SensorSmokeBean parameter = (z_SensorSmokeBean) bean.getDeviceParameter();
			ContentValues value = new ContentValues();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			value.put("name", bean.getName());
			value.put("linkStatus", ls);
			value.put("status", parameter.getStatus());

			database.update("info_smoke", value, "ieee = ?", new String[] { bean.getIeee() });
		} else {
			if (bean.getIeee() != null) {
				ContentValues value = new ContentValues();

				int ls = 0;
				/** 连接状态 0则成功 1则失败 */
				if (bean.isLinkStatus()) {
					ls = 0;
				} else {
					ls = 1;
				}
				value.put("name", bean.getName());
				value.put("linkStatus", ls);
				database.update("info_smoke", value, "ieee = ?", new String[] { bean.getIeee() });
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns null when nothing matches. If duplicates exist, the bean holds the last row read.
	 */
	public DeviceInfoBean findSmoke(String ieee, int ep) {
		DeviceInfoBean bean = null;
		Cursor cursor = database.rawQuery("select * from info_smoke where ieee=? and ep=? ", new String[] { ieee, ep + "" });

		while (cursor.moveToNext()) {
			bean = new DeviceInfoBean();
			z_SensorSmokeBean parameter = new z_SensorSmokeBean();

			bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

			if (ls == 0) {
				bean.setLinkStatus(true);
			} else {
				bean.setLinkStatus(true);
			}

			bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			parameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

			bean.setDeviceParameter(parameter);
		}
		cursor.close();
		return bean;
	}

	/**
	 * Defaults to 1 when the ieee and ep pair is absent. With duplicate rows, the last row's isNew
	 * wins.
	 */
	public int querySmokeIsNew(String ieee, int ep) {
		int isNew = 1;
		Cursor cursor = database.rawQuery("select * from info_smoke where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		}

		cursor.close();
		return isNew;
	}

	/**
	 * Exceptions from the update are caught and printed only. A missing row simply changes
	 * nothing.
	 */
	public void updateSmokeIsNew(String ieee, int ep, int isNew) {
		ContentValues value = new ContentValues();
		value.put("isNew", isNew);
		try {
			database.update("info_smoke", value, "ieee = ? and ep=?", new String[] { ieee, ep + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DeviceInfoBean> listSmokeDevices() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_smoke desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean bean = new DeviceInfoBean();
				z_SensorSmokeBean parameter = new z_SensorSmokeBean();
				// Only rows with deviceType 0x0402 and iasZone 0x28 are returned. Any other pair
				// is deleted from info_smoke as it is met.
				if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0402 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 0x28) {
					bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));
					if (ls == 0) {
						bean.setLinkStatus(true);
					} else {
						bean.setLinkStatus(true);
					}
					bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

					parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					parameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

					bean.setDeviceParameter(parameter);

					list.add(bean);
				} else {
					// This deletes every row sharing the rejected deviceType and iasZone pair, not
					// only the current row.
					this.database.delete("info_smoke", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}

			}

			cursor.close();
		}

		return list;
	}

	// / ===============================SIREN 警报信号器
	public boolean saveSiren(DeviceInfoBean bean) {
		DeviceInfoBean ret = this.findSiren(bean.getIeee(), bean.getEp());

		if (ret != null) {
			updateSiren(bean);
		} else {
			this.database.beginTransaction();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			z_SensorSirenBean parameter = (z_SensorSirenBean) bean.getDeviceParameter();

			// findSiren found no row for this ieee and ep, and this runs the same query, so it
			// yields its default of 1.
			int isNew = this.querySirenIsNew(bean.getIeee(), bean.getEp());

			// info_siren
			if (parameter == null) {
				// The insert is positional: id (null), ieee, deviceType, name, ep, linkStatus,
				// iasZone, option, duration, zoneStatus, startTime, isNew. With no parameter, the
				// four siren fields are 0 and isNew is 1.
				database.execSQL("insert into info_siren values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), 0, 0, 0, 0, 1 });
			} else {
				database.execSQL("insert into info_siren values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), parameter.getOption(), parameter.getDuration(), parameter.getZoneStatus(), parameter.getStartTime(), isNew });
			}

			this.database.setTransactionSuccessful();
			this.database.endTransaction();

		}
		return true;
	}

	/**
	 * This matches on ieee only, so all endpoints go. It returns false with no delete unless the
	 * parameter is a z_SensorSirenBean.
	 */
	public boolean deleteSiren(DeviceInfoBean bean) {
		if (bean.getDeviceParameter() instanceof z_SensorSirenBean) {
			database.delete("info_siren", "ieee = ?", new String[] { bean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rows are matched by ieee alone, across all endpoints. Returns false whenever the parameter
	 * is not a siren bean, even though name and linkStatus may still have been written.
	 */
	public boolean updateSiren(DeviceInfoBean bean) {
		if (bean.getDeviceParameter() instanceof z_SensorSirenBean) {
			z_SensorSirenBean parameter = (z_SensorSirenBean) bean.getDeviceParameter();
			ContentValues value = new ContentValues();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			value.put("name", bean.getName());
			value.put("linkStatus", ls);
			value.put("option", parameter.getOption());
			value.put("duration", parameter.getDuration());
			value.put("zoneStatus", parameter.getZoneStatus());
			value.put("startTime", parameter.getStartTime());

			database.update("info_siren", value, "ieee = ?", new String[] { bean.getIeee() });
		} else {
			if (bean.getIeee() != null) {
				ContentValues value = new ContentValues();

				int ls = 0;
				/** 连接状态 0则成功 1则失败 */
				if (bean.isLinkStatus()) {
					ls = 0;
				} else {
					ls = 1;
				}
				value.put("name", bean.getName());
				value.put("linkStatus", ls);
				database.update("info_siren", value, "ieee = ?", new String[] { bean.getIeee() });
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns null when no row has this ieee and ep. Later duplicate rows overwrite earlier ones.
	 */
	public DeviceInfoBean findSiren(String ieee, int ep) {
		DeviceInfoBean bean = null;
		Cursor cursor = database.rawQuery("select * from info_siren where ieee=? and ep=? ", new String[] { ieee, ep + "" });

		while (cursor.moveToNext()) {
			bean = new DeviceInfoBean();
			z_SensorSirenBean parameter = new z_SensorSirenBean();

			bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

			// A value of 0 maps to true and 1 maps to false. Any other value leaves the bean's
			// link status untouched.
			if (ls == 0) {
				bean.setLinkStatus(true);
			}

			if (ls == 1) {
				bean.setLinkStatus(false);
			}

			bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			parameter.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			parameter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
			parameter.setZoneStatus(cursor.getInt(cursor.getColumnIndex("zoneStatus")));
			parameter.setOption(cursor.getInt(cursor.getColumnIndex("option")));
			parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			bean.setDeviceParameter(parameter);
		}

		cursor.close();
		return bean;
	}

	/**
	 * Returns every siren row with no type filter and no deletions, unlike listValidSirenDevices.
	 */
	public List<DeviceInfoBean> listAllSirenDevices() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		Cursor cursor = database.rawQuery("select * from info_siren", new String[] {});
		while (cursor.moveToNext()) {
			DeviceInfoBean bean = new DeviceInfoBean();
			z_SensorSirenBean parameter = new z_SensorSirenBean();

			bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

			if (ls == 0) {
				bean.setLinkStatus(true);
			}

			if (ls == 1) {
				bean.setLinkStatus(false);
			}

			bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			parameter.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			parameter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
			parameter.setZoneStatus(cursor.getInt(cursor.getColumnIndex("zoneStatus")));
			parameter.setOption(cursor.getInt(cursor.getColumnIndex("option")));
			parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			bean.setDeviceParameter(parameter);

			list.add(bean);
		}

		cursor.close();
		return list;
	}

	/**
	 * Returns 1 for an unknown ieee and ep. With duplicates, the last row read decides.
	 */
	public int querySirenIsNew(String ieee, int ep) {
		int isNew = 1;
		Cursor cursor = database.rawQuery("select * from info_siren where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		}
		cursor.close();
		return isNew;
	}

	public List<DeviceInfoBean> listValidSirenDevices() {
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_siren desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean bean = new DeviceInfoBean();
				z_SensorSirenBean parameter = new z_SensorSirenBean();
				// Only deviceType 0x0403 with iasZone 0x0225 is kept. Other siren rows are deleted
				// from info_siren while the list is built.
				if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0403 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 0x0225) {
					bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

					if (ls == 0) {
						bean.setLinkStatus(true);
					}

					if (ls == 1) {
						bean.setLinkStatus(false);
					}

					bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
					parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					parameter.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
					parameter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
					parameter.setZoneStatus(cursor.getInt(cursor.getColumnIndex("zoneStatus")));
					parameter.setOption(cursor.getInt(cursor.getColumnIndex("option")));
					parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
					bean.setDeviceParameter(parameter);

					list.add(bean);
				} else {
					this.database.delete("info_siren", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}

			}

			cursor.close();
		}

		return list;
	}

	// ===============================water 漏水传感器
	public boolean saveWater(DeviceInfoBean bean) {
		DeviceInfoBean ret = this.findWaterDevice(bean.getIeee(), bean.getEp());

		if (ret != null) {
			updateWater(bean);
		} else {
			this.database.beginTransaction();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			z_SensorWaterBean parameter = (z_SensorWaterBean) bean.getDeviceParameter();

			int isNew = this.getWaterIsNew(bean.getIeee(), bean.getEp());

			// info_water
			if (parameter == null) {
				// The column order matches info_smoke: id, ieee, deviceType, name, ep, linkStatus,
				// iasZone, status, isNew. A null parameter stores status 0 and isNew 1.
				database.execSQL("insert into info_water values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_water values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), parameter.getStatus(), isNew });
			}

			this.database.setTransactionSuccessful();
			this.database.endTransaction();

		}
		return true;
	}

	/**
	 * All endpoints with this ieee are removed. This only happens when the parameter is a
	 * z_SensorWaterBean.
	 */
	public boolean deleteWater(DeviceInfoBean bean) {
		if (bean.getDeviceParameter() instanceof z_SensorWaterBean) {
			database.delete("info_water", "ieee = ?", new String[] { bean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rows are matched by ieee alone. A false result can still mean name and linkStatus were
	 * updated.
	 */
	public boolean updateWater(DeviceInfoBean bean) {
		if (bean.getDeviceParameter() instanceof z_SensorWaterBean) {
			z_SensorWaterBean parameter = (z_SensorWaterBean) bean.getDeviceParameter();
			ContentValues value = new ContentValues();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			value.put("name", bean.getName());
			value.put("linkStatus", ls);
			value.put("status", parameter.getStatus());

			database.update("info_water", value, "ieee = ?", new String[] { bean.getIeee() });
		} else {
			if (bean.getIeee() != null) {
				ContentValues value = new ContentValues();

				int ls = 0;
				/** 连接状态 0则成功 1则失败 */
				if (bean.isLinkStatus()) {
					ls = 0;
				} else {
					ls = 1;
				}
				value.put("name", bean.getName());
				value.put("linkStatus", ls);
				database.update("info_water", value, "ieee = ?", new String[] { bean.getIeee() });
			}
			return false;
		}
		return true;
	}

}
