package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.SceneAddDeviceInfoBean;
import owon.sdk.entity.z_ICONParameterBean;

/**
 * 数据库操作类
 *
 */
public class DeviceDatabase {

	private SQLiteDatabase database;

	private static DeviceDatabase instance;

	private AtomicInteger counter = new AtomicInteger();

	public  boolean saveIconInfo(z_ICONParameterBean iconParameterBean){
		boolean isOk = false ;
		if(iconParameterBean!=null){
			List<String> iconNames  = getIconNames(iconParameterBean.getIEEE(),iconParameterBean.getEP());
			// An existing row for this ieee and ep is updated; otherwise a new one is inserted. A
			// null bean returns false.
			if(iconNames.size()>0){
				isOk = updateIconInfo(iconParameterBean);
			}else{
				database.beginTransaction();
				// The leading null lets SQLite assign the row id. The values are positional, so
				// they must follow the table's column order: ieee, ep, open, close, disconnection.
				database.execSQL("insert into icon_info values(null,?,?,?,?,?)", new Object[] { iconParameterBean.getIEEE(),
						iconParameterBean.getEP(),iconParameterBean.getIconNameopen(),iconParameterBean.getIconNameClose() ,
						iconParameterBean.getIconNameDisconnection()	});
				database.setTransactionSuccessful();
				database.endTransaction();
				isOk = true ;
			}
		}

		return isOk;
	}
	public List<String> getIconNames(String ieee,int ep){
		if (database==null){
			openDatabase();
		}
		List<String> list = new ArrayList<>();
		Cursor cursor = database.rawQuery("select * from icon_info where ieee=? and ep=?",
				new String[] { ieee,String.valueOf(ep)});
		// Each row adds its names in the order open, close, disconnection. An empty list means
		// this ieee and ep has no icon row.
		while (cursor.moveToNext())
		{
			list.add(0,cursor.getString(cursor.getColumnIndex("nameopen")));
			list.add(1,cursor.getString(cursor.getColumnIndex("nameclose")));
			list.add(2,cursor.getString(cursor.getColumnIndex("namedisconnection")));
		}
		cursor.close();
		return list;
	}
	public boolean updateIconInfo(z_ICONParameterBean iconParameterBean) {
		boolean isOK = true;
		ContentValues values = new ContentValues();
		values.put("ieee", iconParameterBean.getIEEE());
		values.put("ep", iconParameterBean.getEP());
		values.put("nameopen", iconParameterBean.getIconNameopen());
		values.put("nameclose", iconParameterBean.getIconNameClose());
		values.put("namedisconnection", iconParameterBean.getIconNameDisconnection());
		// Returns true even when no row matches; only an exception gives false.
		try {
			database.update("icon_info", values, "ieee = ? and ep = ?",
					new String[] {iconParameterBean.getIEEE() ,String.valueOf(iconParameterBean.getEP())});
		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		}
		return isOK;
	}

	/*
	 *通过ieee,ep 获取DeviceInfoBean 
	 * */
	public DeviceInfoBean findDeviceByIeeeEp(String ieee, int ep)
	{
		if (database==null)
			openDatabase();
		boolean hasDevice = false;
		
		List<String> list =new ArrayList<String>();
		 // Device tables are found from sqlite_master: any table whose CREATE statement mentions
		 // both ieee and ep, in either order, is searched.
		 Cursor cursor = database.rawQuery("select * from sqlite_master where sql like '%ieee%ep%' or sql like '%ep%ieee%'", null);
	     while (cursor.moveToNext())
	    {
	            String name = cursor.getString(cursor.getColumnIndex("tbl_name"));
	            // These three tables also contain ieee and ep but are not device tables, so they
	            // are skipped; every remaining table must have the device columns read below.
	            if(!name.equals("logInfo") && !name.equals("recordInfo") && !name.equals("icon_info")){
	            	list.add(name);
	            }
	    }
	    cursor.close();
	    
		DeviceInfoBean deviceBean = new DeviceInfoBean();
		for (int i = 0; i < list.size(); i++)
		{
			Cursor cursor1 = database.rawQuery("select * from " + list.get(i)
					+ " where ieee=? and ep=? limit 0,3", new String[] { ieee,
					"" + ep });
			while (cursor1.moveToNext())
			{
				
				hasDevice = true;
				deviceBean = new DeviceInfoBean();
				deviceBean.setIeee(cursor1.getString(cursor1.getColumnIndex("ieee")));
				deviceBean.setDeviceType((cursor1.getInt(cursor1.getColumnIndex("deviceType"))));
				deviceBean.setName(cursor1.getString(cursor1.getColumnIndex("name")));
				deviceBean.setEp(cursor1.getInt(cursor1.getColumnIndex("ep")));
				// A stored linkStatus of 0 means online (true); any other value means offline.
				if (cursor1.getInt(cursor1.getColumnIndex("linkStatus")) ==0){
					deviceBean.setLinkStatus(true);
				} else {
					deviceBean.setLinkStatus(false);
				}
				deviceBean.setIasZone(cursor1.getInt(cursor1.getColumnIndex("iasZone")));
				
				// profileId is read only for device types 256, 257, 258 and 544; other types keep
				// the bean's default.
				if ( (cursor1.getInt(cursor1.getColumnIndex("deviceType"))==257 )||(cursor1.getInt(cursor1.getColumnIndex("deviceType"))==258 )||(cursor1.getInt(cursor1.getColumnIndex("deviceType"))==256 )||(cursor1.getInt(cursor1.getColumnIndex("deviceType"))==544 ))
					deviceBean.setProfileid((cursor1.getInt(cursor1.getColumnIndex("profileId"))));
				

				// Only the first matching row of the first table that has one is used. Tables are
				// searched in sqlite_master order, and a table with no match moves on to the next.
				break;
			}
			if (hasDevice)
			{
				cursor1.close();
				break;
			}
			cursor1.close();
		}

		// Returns null when no device table has a row for this ieee and ep.
		if (!hasDevice)
		{
			return null;
		}
		else
		{
			return deviceBean;
		}
	}

	
	/*
	 *获取可以添加到场景联动中的设备（仅在线设备）
	 * */
	public List<SceneAddDeviceInfoBean> getSceneAddDevices() {
		if (database==null)
			openDatabase();
		List<SceneAddDeviceInfoBean> allSceneAddDevice = new ArrayList<SceneAddDeviceInfoBean>();

		SceneAddDeviceInfoBean sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
		List<DeviceInfoBean> boardDevice = getAllDevices2();

		List<DeviceInfoBean> deviceList_trackPlug = queryAllPct501Devices();

		List<DeviceInfoBean> deviceList_light = queryAllLights();
		
		List<DeviceInfoBean> deviceList_switch = queryAllSmartPlugs();

		List<DeviceInfoBean> deviceList_trackSwitch = queryTrackPlugs();

		List<DeviceInfoBean> deviceList_curtain = queryAllCurtains();

		List<DeviceInfoBean> m_list503 = listInfo503Devices();

		List<DeviceInfoBean> m_list502 = listInfo502Devices();
		// Devices appear in the order of these loops: track plugs, 502, 503, board devices,
		// lights, smart plugs, track switches, then curtains. Only online devices are added, each
		// with selection cleared.
		for (DeviceInfoBean deviceBean : deviceList_trackPlug) {
			if (sceneAddDeviceInfoBean != null) {
				// A fresh bean is made for each device so list entries do not share one object.
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		for (DeviceInfoBean deviceBean : m_list502) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		for (DeviceInfoBean deviceBean : m_list503) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		for (DeviceInfoBean deviceBean : boardDevice) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		//灯
		for (DeviceInfoBean deviceBean : deviceList_light) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);

			}
		}

		//插座
        for (DeviceInfoBean deviceBean : deviceList_switch) {
        	if (sceneAddDeviceInfoBean != null) {
        		sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
        	}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
			
        }
        for (DeviceInfoBean deviceBean : deviceList_trackSwitch) {
        	if (sceneAddDeviceInfoBean != null) {
        		sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
        	}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}

		//窗帘
        for (DeviceInfoBean deviceBean : deviceList_curtain) {
        	if (sceneAddDeviceInfoBean != null) {
        		sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
        	}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}

		}
        return allSceneAddDevice;
	}
	/**
	 * 获取可添加到场景联动中的设备，排除指定ieee/ep的设备
	 */
	public List<SceneAddDeviceInfoBean> getSceneAddDevicesExcluding(String[] ieeeArray, int[] epArray) {
		if (database==null)
			openDatabase();
		List<SceneAddDeviceInfoBean> filteredSceneAddDevices = new ArrayList<SceneAddDeviceInfoBean>();
		List<SceneAddDeviceInfoBean> allSceneAddDevices = getSceneAddDevices();
		
        if (ieeeArray!=null)
        {
            for (int j = 0; j < ieeeArray.length; j++)
            {
            	for(int i = 0; i < allSceneAddDevices.size(); i++) {
        			if(ieeeArray[j].equals(allSceneAddDevices.get(i).getDeviceInfoBean().getIeee()) &&
        			   epArray[j] == allSceneAddDevices.get(i).getDeviceInfoBean().getEp()) {
        				allSceneAddDevices.remove(i);
        			}
        		}
            }
        }
        // The result is the same list that was filtered in place.
        filteredSceneAddDevices = allSceneAddDevices;
		return filteredSceneAddDevices;
	}
	
	
}
