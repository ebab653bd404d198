/*
 * Stand-in for the Simple Facebook library's feed post (see SimpleFacebook).
 */
package com.sromku.simple.fb.entities;

import java.util.LinkedHashMap;
import java.util.Map;

public class Feed {

	private String message;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public String getMessage() {
		return message;
	}

	/** The properties, with the name, caption, description and link among them. */
	public Map<String, String> getProperties() {
		return properties;
	}

	public static class Builder {

		private final Feed feed = new Feed();

		public Builder setMessage(String message) {
			feed.message = message;
			return this;
		}

		public Builder addProperty(String name, String value) {
			feed.properties.put(name, value);
			return this;
		}

		public Builder setName(String name) {
			return addProperty("name", name);
		}

		public Builder setCaption(String caption) {
			return addProperty("caption", caption);
		}

		public Builder setDescription(String description) {
			return addProperty("description", description);
		}

		public Builder setLink(String link) {
			return addProperty("link", link);
		}

		public Feed build() {
			return feed;
		}
	}
}
