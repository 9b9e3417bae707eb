/*
 * Saves a fixed set of devices through DeviceSyncManager into DeviceDatabase and reads them back.
 * The tests check that each family keeps its device type, that pushed door and thermostat reports
 * change the stored rows, and that a later, shorter list removes the devices it no longer names.
 * The database singleton is reset by reflection before each test, and each read opens and closes
 * the database around its queries. The last test reads the air-condition catalogue through
 * AirConditionDao: brand names and the models under a brand.
 */
package owon.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_TrackPlugBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.util.BeanConverter;

@RunWith(RobolectricTestRunner.class)
public class DeviceCacheTest {

	/**
	 * The application context, taken afresh in each setUp.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		// DeviceDatabase keeps its helper in a static; each test has a fresh application.
		Field instance = DeviceDatabase.class.getDeclaredField("instance");
		// setAccessible lifts the access check so that set can write the field whatever its
		// modifier.
		instance.setAccessible(true);
		// Writing null into the static field drops the helper bound to an earlier test's
		// application, so getInstance builds a new one on this context.
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Every device is built on endpoint 1, linked, and named from its ieee. The parameter is the
	 * family's own parameter bean, or null when the test needs none.
	 */
	private static DeviceInfoBean device(String ieee, int type, int iasZone, Object parameter) {
		DeviceInfoBean d = new DeviceInfoBean();
		d.setIeee(ieee);
		d.setEp(1);
		d.setDeviceType(type);
		d.setIasZone(iasZone);
		d.setName("dev-" + ieee);
		d.setLinkStatus(true);
		d.setDeviceParameter(parameter);
		return d;
	}

	/** One device per family: thermostats, AC, lights, plugs, sensors, curtains. */
	private static List<DeviceInfoBean> families() {
		// These are the thermostat's stored setpoints; the report test later checks that the 2600
		// cooling value survives an update.
		Pct503ParameterBean pct503 = new Pct503ParameterBean();
		pct503.setHeatTemper(2000);
		pct503.setCoolTemper(2600);
		z_TrackPlugBean track = new z_TrackPlugBean();
		track.setSwitchgear("on");
		// Arrays.asList alone gives a fixed-size list, so it is copied into a resizable ArrayList
		// before being handed to saveDevices.
		return new ArrayList<>(Arrays.asList(
				device("T501", 769, 0, null),
				device("T503", 49921, 0, pct503),
				device("AC201", 49665, 0, null),
				device("LIGHT", 257, 0, null),
				device("PLUG", 9, 0, null),
				device("TRACK", 65361, 0, track),
				device("DOOR", 1026, 21, null),
				device("TEMP", 770, 0, null),
				device("CURTAIN", 512, 0, null),
				device("CURTAIN2", 50194, 0, null)));
	}

	/**
	 * Maps each stored device's ieee to its device type. Because the map is keyed by ieee, rows
	 * sharing an ieee would count once.
	 */
	private Map<String, Integer> storedTypes() {
		DeviceDatabase db = DeviceDatabase.getInstance(context);
		db.openDatabase();
		Map<String, Integer> types = new HashMap<>();
		for (DeviceInfoBean d : db.getAllDevices()) {
			types.put(d.getIeee(), d.getDeviceType());
		}
		db.closeDatabase();
		return types;
	}

	@Test
	public void deviceListIsStoredAndReadBackForEveryFamily() {
		DeviceSyncManager.getInstance().saveDevices(context, families());
		Map<String, Integer> types = storedTypes();
		// families() builds fresh beans on each call, so the comparison is by ieee and type values
		// rather than by the saved objects.
		for (DeviceInfoBean d : families()) {
			assertEquals(d.getIeee(), Integer.valueOf(d.getDeviceType()), types.get(d.getIeee()));
		}
		// Ten devices with distinct ieees go in, so exactly ten must come out.
		assertEquals(10, types.size());
		// A track plug that arrives with its state is new, like every other new device.
		assertEquals(1, DeviceDatabase.getInstance(context).queryTrackPlugIsNew("TRACK", 1));
	}

	/** A pushed report as the gateway's JSON map: result true, ep 1, then key/value pairs. */
	private static Map<String, Object> report(Object... pairs) {
		// Every report starts with result true and ep 1. The pairs are then read two at a time as
		// key and value, and a later pair can overwrite these defaults.
		Map<String, Object> map = new HashMap<>();
		map.put("result", true);
		map.put("ep", 1);
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void pushedReportsChangeTheStoredRows() {
		DeviceSyncManager sync = DeviceSyncManager.getInstance();
		sync.saveDevices(context, families());
		sync.updateSensor(BeanConverter.mapToBean(report("ieee", "DOOR", "zoneType", 21, "status", 1),
				z_UpdateSensorBean.class), context);
		// The cooling setpoint carries the "absent" marker, so its stored value stays.
		sync.updatePct503Parameter(BeanConverter.mapToBean(report("ieee", "T503", "localTemp", 2150, "humidity", 40,
				"heatTemper", 2100, "coolTemper", -32768, "mode", 4, "fanMode", 255, "running", 36608, "runningMode", 255,
				"occupancy", 255, "hold", 255, "holdDuration", 65534, "displayMode", 255), Pct503ParameterBean.class), context);

		DeviceDatabase db = DeviceDatabase.getInstance(context);
		db.openDatabase();
		// The door report's status 1 is read back from the stored row's parameter bean.
		assertEquals(1, ((z_SensorDoorBean) db.queryDoor("DOOR", 1).getDeviceParameter()).getStatus());
		Pct503ParameterBean stored = (Pct503ParameterBean) db.findInfo503ByIeeeAndEp("T503", 1).getDeviceParameter();
		db.closeDatabase();
		// The heating setpoint 2100, local temperature 2150 and mode 4 replace the stored values.
		// Cooling stays at the 2600 set in families().
		assertEquals(2100, stored.getHeatTemper());
		assertEquals(2150, stored.getLocalTemp());
		assertEquals(4, stored.getMode());
		assertEquals(2600, stored.getCoolTemper());
	}

	@Test
	public void devicesMissingFromANewListLeaveTheirTables() {
		DeviceSyncManager.getInstance().saveDevices(context, families());
		// The second list holds only LIGHT, so the other nine devices must be gone afterwards.
		DeviceSyncManager.getInstance().saveDevices(context, new ArrayList<>(Arrays.asList(device("LIGHT", 257, 0, null))));
		assertEquals(1, storedTypes().size());
		DeviceDatabase db = DeviceDatabase.getInstance(context);
		db.openDatabase();
		for (DeviceInfoBean d : families()) {
			if (!d.getIeee().equals("LIGHT")) {
				// Each removed device, looked up on endpoint 1 as device() set it, must no longer
				// be found.
				assertNull(d.getIeee(), db.findDeviceByIeeeEp(d.getIeee(), 1));
			}
		}
		db.closeDatabase();
	}

	@Test
	public void airConditionCatalogueListsBrandsAndTheirModels() {
		AirConditionDao dao = new AirConditionDao(context);
		List<String> brands = dao.getBrandList();
		assertTrue(brands.contains("Daikin"));
		// getBrandList and getFactoryBeans give one entry per brand, so their sizes match.
		assertEquals(brands.size(), dao.getFactoryBeans().size());
		List<AirConditionFactoryBean> models = dao.getFactoryList("Daikin");
		assertTrue(models.size() > 1);
		assertEquals("Daikin", dao.getFactoryBeans().get(brands.indexOf("Daikin")).getFactoryName());
		// A brand's entry in getFactoryBeans carries the same code as the first model in that
		// brand's list.
		assertEquals(models.get(0).getCode(), dao.getFactoryBeans().get(brands.indexOf("Daikin")).getCode());
		for (AirConditionFactoryBean m : models) {
			assertTrue(m.getRemoteModel().length() > 0);
		}
		// An unknown brand gives an empty list, not null.
		assertEquals(0, dao.getFactoryList("NoSuchBrand").size());
		dao.close();
	}
}
