/*
 * Holds the strategy that picks the ACL field for a video; by default the field is a wildcard over
 * every path. Each field pairs a value with a flag saying whether to escape it.
 */
package com.renrovo.security.token;

import android.net.Uri;

import com.renrovo.diva.interactive.VideoData;

public class ModuleProtectionConfig {
	public final AclFieldFiller aclFieldFiller;

	public ModuleProtectionConfig() {
		this(AclFieldFiller.Default);
	}

	public ModuleProtectionConfig(AclFieldFiller aclFieldFiller) {
		this.aclFieldFiller = aclFieldFiller;
	}

	public interface AclFieldFiller {
		AclField getAclField(VideoData videoData);

		AclFieldFiller Default = new AclFieldFiller() {
			@Override
			public AclField getAclField(VideoData videoData) {
				return new AclField("/*", false);
			}
		};
		
		AclFieldFiller UrlPathFieldFiller = new AclFieldFiller() {
			@Override
			public AclField getAclField(VideoData videoData) {
				final Uri uri = Uri.parse(videoData.videosource);
				final String uriPath = uri.getPath();
				final AclField field;
				
				if (uriPath == null) {
					field = AclField.Empty;
				} else {
					final int lastSlashIdx = uriPath.lastIndexOf('/');
					field = lastSlashIdx < 0 ? 
							AclField.Empty : new AclField(uriPath.substring(0, lastSlashIdx) + "/*", false);
				}
				
				return field;
			}
		};
	}

	public static final class AclField {
		public final String value;

		public boolean escapeValue;

		public AclField(String value, boolean escapeValue) {
			this.value = value;
			this.escapeValue = escapeValue;
		}

		public static final AclField Empty = new AclField("", false);
	}
}
