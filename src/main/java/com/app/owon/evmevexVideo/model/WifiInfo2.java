package com.app.owon.evmevexVideo.model;

/**
 * A Wi-Fi network as WifiListAdapter shows it: its name, its encryption (0 open) and its signal
 * level, 0 to 255.
 */
public class WifiInfo2 {
	private String name;
	private int encryption;
	private int signalLevel;

	public WifiInfo2(String name, int encryption, int signalLevel) {
		this.name = name;
		this.encryption = encryption;
		this.signalLevel = signalLevel;
	}

	public String getName() {
		return name;
	}

	public int getEncryption() {
		return encryption;
	}

	public int getSignalLevel() {
		return signalLevel;
	}
}
