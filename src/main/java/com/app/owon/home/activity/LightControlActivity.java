/*
 * Lets the user switch one light on or off and set its brightness, color temperature and color,
 * for the device passed in the intent. Each control change sends a command through mowonsdkutil
 * and shows a progress dialog. getMessage, keyed by transaction id, closes the dialog, syncs
 * reported values into DeviceSyncManager and updates the views. Handlers chain further reads: the
 * brightness handler asks for color capability, whose handler asks for color temperature or color,
 * and those may ask for color or color mode. supportedmode, set along that chain, decides which
 * tabs and bars changemode shows.
 */
package com.app.owon.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.LightControlSeekBar;
import com.app.owon.widget.OnSeekBarValueChangeListener;
import com.app.owon.widget.wheelview.OnSeekBarColorChangeListener;

import owon.sdk.database.DeviceDatabase;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SmartLightColorCapabilityBean;
import owon.sdk.entity.SmartLightColorModeBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_UpdateLightBrightnessBean;
import owon.sdk.entity.z_UpdateLightColorBean;
import owon.sdk.entity.z_UpdateLightColorTempbean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.util.DeviceCommander;

public class LightControlActivity extends BaseActionBarActivity {

	TextView mlight_name;
	TextView mlight_state;
	Button switch_off;
	Button switch_on;
	LightControlSeekBar mbrightnessbar;
	LightControlSeekBar mcolortempbar;
	LightControlSeekBar mrgbbar;
	/**
	 * Last known on/off text. initdata seeds it, and the 50005 handler refreshes it except on
	 * "error". The on and off buttons send a command only when it differs from their own state.
	 */
	String current_state = "on";
	DeviceInfoBean mDeviceInfoBean;
	LinearLayout control_main;
	LinearLayout switch_ct;
	LinearLayout switch_rgb;
	ImageView switch_ct_icon;
	TextView switch_ct_tv;
	ImageView switch_rgb_icon;
	TextView switch_rgb_tv;
	RelativeLayout re_colortemp;
	ImageView colortempicon;
	RelativeLayout re_rgb;
	/**
	 * Which tab is selected. changemode keeps currentmode in step, and the tab click listeners use
	 * it to ignore clicks on the tab already shown.
	 */
	final static int MODE_CT = 1;
	final static int MODE_RGB = 2;
	int currentmode = MODE_CT;
	/**
	 * What the light can do. It stays DEFAULT until the onCreate device check or the 1157
	 * capability reply changes it, so handlers that run earlier treat the light as supporting both
	 * modes.
	 */
	final static int CT_ONLY = 3;
	final static int RGB_ONLY = 4;
	final static int BRIGHTNESS_ONLY = 5;
	final static int DEFAULT = 6;
	int supportedmode = DEFAULT;
	DeviceDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.lighting_control),false);
		db = DeviceDatabase.getInstance(this);
		// initview must run first, since initdata writes into mlight_name and mlight_state and
		// reads mDeviceInfoBean, which setMainContainer fills from the "divice_info" extra.
		initview();
		initdata();
		mowonsdkutil = new DeviceCommander(this);
		// A light with device type 257 and profile 260 is fixed as brightness only, so the 1151
		// handler finishes the read chain instead of asking for color capability.
		if(mDeviceInfoBean.getDeviceType() == 257 && mDeviceInfoBean.getProfileid() == 260 ){
			supportedmode= BRIGHTNESS_ONLY;
		}
	}

	@Override
	public View setMainContainer() {
		View v = getLayoutInflater().inflate(R.layout.lighting_control, null);
		mDeviceInfoBean = (DeviceInfoBean) getIntent().getSerializableExtra(
				"divice_info");
		return v;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume re-reads the light and shows the dialog; the handlers below close it.
		mowonsdkutil.readLightStatus(mDeviceInfoBean);
		showMyDialog();
	}

	@Override
	public void getMessage(ResponseBean bean){
		
	}
	
	@Override
	public void getMessage(int tranId, BaseBean bean) {
		super.getMessage(tranId, bean);
		switch (tranId) {
		case 50005: // on/off state update
		{
			super.disMissMyDialog();
			z_UpdateSwitchgearBean gear_b = (z_UpdateSwitchgearBean) bean;
			// The switch state is synced for whatever device sent it, but the icon and
			// current_state change only when the report's ieee matches this light.
			DeviceSyncManager.getInstance().updateSwitchgear(
					gear_b,
					LightControlActivity.this);
		    if (gear_b.getIeee().equals(
					mDeviceInfoBean.getIeee())) {
				if (gear_b.getSwitchgear().equals(
						"on")) {
					mlight_state
							.setBackgroundResource(R.drawable.z_ha_list_light_open);
				} else {
					mlight_state
							.setBackgroundResource(R.drawable.z_ha_list_light_close);
				}
				// An "error" report still shows the closed icon but leaves current_state as it
				// was.
				if (gear_b.getSwitchgear().equals("error")) {
				} else {
					current_state = gear_b.getSwitchgear();
				}
			}
			break;
		}
		case 1150:{ // brightness set result
			// Success carries no values of its own here, so the stored brightness comes from the
			// bar's current value. A value of 0 is recorded as off and anything else as on. On
			// failure the dialog is left open.
			if(bean.isResult()){
				z_UpdateLightBrightnessBean b = new z_UpdateLightBrightnessBean();
				b.setIeee(mDeviceInfoBean.getIeee());
				b.setEp(mDeviceInfoBean.getEp());
				b.setBrightness(mbrightnessbar.getValue());
				b.setResult(true);
				DeviceSyncManager.getInstance().updateLightBrightness(b, LightControlActivity.this);
				z_UpdateSwitchgearBean c = new z_UpdateSwitchgearBean();
				c.setIeee(mDeviceInfoBean.getIeee());
				c.setEp(mDeviceInfoBean.getEp());
				c.setResult(true);
				if(mbrightnessbar.getValue() == 0){
					c.setSwitchgear("off");
					DeviceSyncManager.getInstance().updateSwitchgear(c, LightControlActivity.this);
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
				}else{
					c.setSwitchgear("on");
					DeviceSyncManager.getInstance().updateSwitchgear(c, LightControlActivity.this);
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
				}
				disMissMyDialog();
			}	
			break;
		}
		case 1151:{ // brightness read
			z_UpdateLightBrightnessBean b = (z_UpdateLightBrightnessBean) bean;
			DeviceSyncManager.getInstance().updateLightBrightness(b, LightControlActivity.this);
			mbrightnessbar.setValue(b.getBrightness());
			// A brightness-only light ends the chain here, with only the brightness panel shown.
			if(supportedmode == BRIGHTNESS_ONLY){
				changemode(MODE_CT);
				disMissMyDialog();
			}else{
				mowonsdkutil.readColorCapability(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
				showMyDialog();
			}
			break;
		}
		case 1152:{ // color temperature set result
			disMissMyDialog();
			if(bean.isResult()){
				z_UpdateLightColorTempbean c = new z_UpdateLightColorTempbean();
				c.setIeee(mDeviceInfoBean.getIeee());
				c.setEp(mDeviceInfoBean.getEp());
				c.setColorTemp(mcolortempbar.getValue());
				c.setResult(true);
				DeviceSyncManager.getInstance().updateLightColorTemp(c, LightControlActivity.this);
			}
			break;
		}
		case 1153:{ // color temperature read
			z_UpdateLightColorTempbean c = (z_UpdateLightColorTempbean) bean;
			DeviceSyncManager.getInstance().updateLightColorTemp(c, LightControlActivity.this);
			// Only a light with both modes goes on to read its color. A CT_ONLY light stops here
			// on the color temperature tab.
			if(supportedmode == DEFAULT){
				mowonsdkutil.readColor(mDeviceInfoBean);
			}else{
				disMissMyDialog();
				changemode(MODE_CT);
			}
			break;
		}
		case 1155: // color set result
			disMissMyDialog();
			break;
		case 1156:{ // color mode read
			disMissMyDialog();
			SmartLightColorModeBean b = (SmartLightColorModeBean) bean;
			// Color mode 2 selects the color temperature tab; any other value selects the color
			// tab.
			if(((SmartLightColorModeBean) bean).getColormode() == 2){
				changemode(MODE_CT);
			}else{
				changemode(MODE_RGB);
			}
			break;
		}
		case 1154: { // color read
			z_UpdateLightColorBean color_b = (z_UpdateLightColorBean) bean;
			// Raw x and y are divided by 65536 to give fractions below 1; for example, 32768
			// becomes 0.5.
			if (color_b.getColorX() == 41947 && color_b.getColorY() == 21624) { // color (x:41947 y:21624) is shown as value 0
				mrgbbar.setValue(0);
			} else {
				mrgbbar.setValue(XYtoColorValue(
						color_b.colorX / 65536.0, color_b.colorY / 65536.0));
			}
			// A light with both modes also reads its color mode to choose the starting tab. An
			// RGB_ONLY light stops here on the color tab.
			if(supportedmode == DEFAULT){
				mowonsdkutil.readColorMode(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
			}else{
				disMissMyDialog();
				changemode(MODE_RGB);
			}
			break;
		}
		case 1142:{ // switchgear read
			super.disMissMyDialog();
			z_SmartLightBean b = (z_SmartLightBean) bean;
			if (b.getIeee().equals(
					mDeviceInfoBean.getIeee())) {
				// An "error" reading triggers another status read. A good reading is synced and a
				// fresh status read is sent with the dialog shown again.
				if (b.getSwitchgear().equals("error")) {
					mowonsdkutil.readLightStatus(mDeviceInfoBean);
				} else {
					z_UpdateSwitchgearBean gear_b = new z_UpdateSwitchgearBean();
					gear_b.setIeee(b.getIeee());
					gear_b.setEp(b.getEp());
					gear_b.setSwitchgear(b.getSwitchgear());
					DeviceSyncManager.getInstance().updateSwitchgear(gear_b,
							LightControlActivity.this);
					mowonsdkutil.readLightStatus(mDeviceInfoBean);
					showMyDialog();
				}
			}
			break;
		}
		case 1157:{ // color capability read
			SmartLightColorCapabilityBean b = (SmartLightColorCapabilityBean)bean;
			if(b.isResult()){
				// Only bits 0x10 and 0x08 matter. For example, 0x1F & 0x18 = 0x18 gives DEFAULT
				// and 0x12 & 0x18 = 0x10 gives CT_ONLY.
				if((b.colorCapability & 0x18) == 0x18){
					supportedmode = DEFAULT;
					mowonsdkutil.readColorTemp(mDeviceInfoBean);
				}else if((b.colorCapability & 0x18) == 0x10){
					supportedmode = CT_ONLY;
					mowonsdkutil.readColorTemp(mDeviceInfoBean);
				}
				else if((b.colorCapability & 0x18) == 0x08){
					supportedmode = RGB_ONLY;
					mowonsdkutil.readColor(mDeviceInfoBean);
				}else{
					supportedmode = BRIGHTNESS_ONLY;
					changemode(MODE_CT);
					disMissMyDialog();
				}
			}else{
				disMissMyDialog();
			}
			break;
	    }
		}
	}

	private void initview() {
		control_main = (LinearLayout) findViewById(R.id.control_main);
		// The controls stay hidden until changemode first runs, which happens only at the end of a
		// read chain.
		control_main.setVisibility(View.GONE);
		switch_ct = (LinearLayout) findViewById(R.id.lightcontrol_switch_ct);
		switch_ct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentmode != MODE_CT){
					changemode(MODE_CT);
				}
			}
		});
		switch_ct_icon = (ImageView) findViewById(R.id.lightcontrol_switch_ct_icon);
		switch_ct_tv = (TextView) findViewById(R.id.lightcontrol_switch_ct_tv);
		switch_rgb = (LinearLayout) findViewById(R.id.lightcontrol_switch_rgb);
		switch_rgb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentmode != MODE_RGB){
					changemode(MODE_RGB);
				}
			}
		});
		switch_rgb_icon = (ImageView) findViewById(R.id.lightcontrol_switch_rgb_icon);
		switch_rgb_tv = (TextView) findViewById(R.id.lightcontrol_switch_rgb_tv);
		
		re_colortemp = (RelativeLayout) findViewById(R.id.relative_colortemp);
		colortempicon = (ImageView) findViewById(R.id.light_colortempicon);
		mlight_state = (TextView) findViewById(R.id.light_icon);
		mlight_name = (TextView) findViewById(R.id.light_name);
		switch_on = (Button) findViewById(R.id.light_switch_on);
		switch_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!current_state.equals("on")){
					mowonsdkutil.setSwitch(mDeviceInfoBean, true);
					showMyDialog();
				}
			}
		});
		switch_off = (Button) findViewById(R.id.light_switch_off);
		switch_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!current_state.equals("off")){
					mowonsdkutil.setSwitch(mDeviceInfoBean, false);
					showMyDialog();
				}
			}
		});
		mbrightnessbar = (LightControlSeekBar) findViewById(R.id.light_sb_brightness);
		// Brightness runs from 21 to 254. XYtoColorValue reads this bar's value as luminance, so
		// it should be current before a color reading is converted.
		mbrightnessbar.setMin(21);
		mbrightnessbar.setMax(254);
		mbrightnessbar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
			@Override
			public void onValueChanged(int value) {
			    // Each value change sends a command and shows the dialog. The 1150 handler later
			    // records the bar's value if the device accepts it.
			    mowonsdkutil.setBrightness(mDeviceInfoBean, value);
			    showMyDialog();
			}
		});
		
		mcolortempbar = (LightControlSeekBar) findViewById(R.id.light_sb_colortemp);
		mcolortempbar.setMin(0);
		// Color temperature runs from 0 to 370 and is sent as the raw bar value.
		mcolortempbar.setMax(370);
		mcolortempbar.setOnSeekBarValueChangeListener(new OnSeekBarValueChangeListener() {
			@Override
			public void onValueChanged(int value) {
			    mowonsdkutil.setColorTemp(mDeviceInfoBean, value);
			    showMyDialog();
			}
		});
		
		re_rgb = (RelativeLayout) findViewById(R.id.relative_rgb);
		mrgbbar = (LightControlSeekBar) findViewById(R.id.light_sb_rgb);
		mrgbbar.setMin(0);
		// The range 0 to 100 matches the positions XYtoColorValue returns, so a read color can be
		// placed directly on this bar.
		mrgbbar.setMax(100);
		mrgbbar.setOnSeekBarColorChangeListener(new OnSeekBarColorChangeListener(){
			@Override
			public void onColorChanged(int value) {
				Log.e("value",""+value);
			    mowonsdkutil.setColor(mDeviceInfoBean, value);
			    showMyDialog();
			}
		});
		
	}

	private void initdata() {
		mlight_name.setText(mDeviceInfoBean.getName());
		z_SmartLightBean b = (z_SmartLightBean) mDeviceInfoBean.getDeviceParameter();
		current_state = b.getSwitchgear();
		if(b.getSwitchgear().equals("on")){
			mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
		}else{
			mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
		}
	}

	/**
	 * First shows or hides the two tabs according to supportedmode, then highlights the chosen tab
	 * and shows its bar. This makes the main panel visible.
	 */
	private void changemode(int mode){
		control_main.setVisibility(View.VISIBLE);
		switch(supportedmode){
		case CT_ONLY:{
			switch_ct.setVisibility(View.VISIBLE);
			switch_rgb.setVisibility(View.GONE);
			break;
		}
		case RGB_ONLY:{
			switch_ct.setVisibility(View.GONE);
			switch_rgb.setVisibility(View.VISIBLE);
			break;
		}
		// A brightness-only light keeps the CT tab, since that tab also holds the brightness bar.
		// The color temperature row inside it is hidden below.
		case BRIGHTNESS_ONLY:{
			switch_ct.setVisibility(View.VISIBLE);
			switch_rgb.setVisibility(View.GONE);
			break;
		}
		case DEFAULT:{
			switch_ct.setVisibility(View.VISIBLE);
			switch_rgb.setVisibility(View.VISIBLE);
			break;
		}
		}
		switch(mode){
		case MODE_CT:{
			currentmode = MODE_CT;
			// The selected tab gets the darker background and orange text; the other tab gets grey
			// text.
			switch_ct.setBackgroundColor(Color.argb(255, 25, 34,
					42));
			switch_ct_icon.setImageResource(R.drawable.brightnessicon_selected);
			switch_ct_tv.setTextColor(Color.argb(255, 240, 131,
					30));
			if(supportedmode == BRIGHTNESS_ONLY){
				re_colortemp.setVisibility(View.GONE);
			}else{
				re_colortemp.setVisibility(View.VISIBLE);
			}
			
			switch_rgb.setBackgroundColor(Color.argb(255, 33, 44,
					54));
			switch_rgb_icon.setImageResource(R.drawable.rgbicon_normal);
			switch_rgb_tv.setTextColor(Color.argb(255, 137, 137, 137)); 
			re_rgb.setVisibility(View.GONE);
			break;
		}
		case MODE_RGB:{
			currentmode = MODE_RGB;
			switch_rgb.setBackgroundColor(Color.argb(255, 25, 34,
					42));
			switch_rgb_icon.setImageResource(R.drawable.rgbicon_selected);
			switch_rgb_tv.setTextColor(Color.argb(255, 240, 131, 30));
			re_rgb.setVisibility(View.VISIBLE);
			
			switch_ct.setBackgroundColor(Color.argb(255, 33, 44,
					54));
			switch_ct_icon.setImageResource(R.drawable.brightnessicon_normal);
			switch_ct_tv.setTextColor(Color.argb(255, 137, 137, 137)); 
			re_colortemp.setVisibility(View.GONE);
			break;
		}
		}
	}
	
	/**
	 * Converts a CIE (x,y) color to a position (0-100) on the color bar by its hue.
	 */
	public int XYtoColorValue(double xdouble, double ydouble) {

		// Converts xyY to XYZ, then to sRGB, then takes the hue, so the brightness and saturation
		// of the color do not affect the bar position.
		double Y, X, Z, r, g, b;
		double Yy, Xs, Zs;
		int R, G, B;

		// Luminance on a 0 to 100 scale comes from the brightness bar; 254 gives about 99.6.
		Yy = mbrightnessbar.getValue() * 100 / 255.0;
		// Standard xyY to XYZ conversion: X = Y/y·x and Z = Y/y·(1−x−y).
		X = (Yy / ydouble) * xdouble;
		Z = (Yy / ydouble) * (1 - xdouble - ydouble);

		Xs = X / 100;
		Y = Yy / 100;
		Zs = Z / 100;

		// The standard XYZ to linear sRGB matrix, applied to values scaled to 0 to 1.
		r = (3.2406 * Xs) + (-1.5372 * Y) + (-0.4986 * Zs);
		g = (-0.9689 * Xs) + (1.8758 * Y) + (0.0415 * Zs);
		b = (0.0557 * Xs) + (-0.2040 * Y) + (1.0570 * Zs);

		// sRGB gamma encoding: a linear segment below 0.0031308 and a 1/2.4 power curve above it.
		if (r > 0.0031308) {
			r = 1.055 * Math.pow(r, (1.0 / 2.4)) - 0.055;
		} else {
			r = 12.92 * r;
		}

		if (g > 0.0031308) {
			g = 1.055 * Math.pow(g, (1.0 / 2.4)) - 0.055;
		} else {
			g = 12.92 * g;
		}

		if (b > 0.0031308) {
			b = 1.055 * Math.pow(b, (1.0 / 2.4)) - 0.055;
		} else {
			b = 12.92 * b;
		}

		// Each channel is clamped to 0 to 255, because out-of-gamut colors can give negative or
		// above-1 components.
		R = Math.max(0, Math.min(255, (int) (r * 255)));

		G = Math.max(0, Math.min(255, (int) (g * 255)));

		B = Math.max(0, Math.min(255, (int) (b * 255)));

		// Alpha has no effect on the HSV conversion; only R, G and B feed the hue.
		int color = Color.argb(1, R, G, B);

		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);

		  // Negates the hue in radians and adds 2π, so value = 1 − hue/360. Hue 0 gives 1 and hue
		  // 90 gives 0.75.
		  float angle = (float) (Math.toRadians(-hsv[0]) + Math.PI * 2);
		  float value = (float) (angle / (2 * Math.PI));
		  
		  Log.e("memeda", "memeda parse "+xdouble +" "+ ydouble +" "+ X +" "+ Yy +" "+ Z +" "+ r +" "+ g +" "+ b +" "+hsv[0]+" "+angle+" "+value);
		// Truncating to an int gives about 100 − hue/3.6. For example, hue 180 gives 50 and hue 0
		// gives 100.
		return (int) (100 * (value));
	}
}
