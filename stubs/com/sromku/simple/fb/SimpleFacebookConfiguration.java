/*
 * Stand-in for the Simple Facebook library's configuration (see SimpleFacebook): holds what the
 * app sets.
 */
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

public class SimpleFacebookConfiguration {

	private String appId;
	private String namespace;
	/**
	 * Stored but never read: stub login only checks that a configuration exists, while the library
	 * requests these permissions.
	 */
	private Permission[] permissions;
	private SessionDefaultAudience defaultAudience;
	private boolean askForAllPermissionsAtOnce;

	public String getAppId() {
		return appId;
	}

	public static class Builder {

		private final SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

		public Builder setAppId(String appId) {
			configuration.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			configuration.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			configuration.permissions = permissions;
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience audience) {
			configuration.defaultAudience = audience;
			return this;
		}

		public Builder setAskForAllPermissionsAtOnce(boolean askForAll) {
			configuration.askForAllPermissionsAtOnce = askForAll;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return configuration;
		}
	}
}
