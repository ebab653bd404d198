/*
 * Stand-in for the Simple Facebook library's permissions (see SimpleFacebook).
 */
package com.sromku.simple.fb;

public enum Permission {

	PUBLIC_PROFILE(Type.READ),
	PUBLISH_ACTION(Type.PUBLISH);

	public enum Type {
		READ,
		PUBLISH
	}

	private final Type type;

	Permission(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
