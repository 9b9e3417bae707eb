package com.app.owon.evmevexVideo.model;

/**
 * A snapshot file on the phone and whether it is chosen for deletion.
 */
public class PhotoItem {
	private String path;
	private String name;
	private boolean selected;

	public PhotoItem(String path, String name) {
		this.path = path;
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
