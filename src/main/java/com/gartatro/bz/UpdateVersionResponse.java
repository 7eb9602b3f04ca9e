package com.gartatro.bz;

/** The update server's answer to an app version check, as Gson reads it. */
public class UpdateVersionResponse {
	private Integer status;
	private String message;
	private String packageName;
	private String directUrl;
	private Integer updateType;
	private String title;
	private Integer force_update;
	private Integer adsLaucher;
	private Integer launcher_type;

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDirectUrl() {
		return directUrl;
	}

	public Integer getUpdateType() {
		return updateType;
	}

	public String getTitle() {
		return title;
	}

	public Integer getForce_update() {
		return force_update;
	}

	public Integer getAdsLaucher() {
		return adsLaucher;
	}

	public Integer getLauncher_type() {
		return launcher_type;
	}
}
