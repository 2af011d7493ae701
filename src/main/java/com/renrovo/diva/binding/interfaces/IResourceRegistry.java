/*
 * Stores a resource object under the given name.
 */
package com.renrovo.diva.binding.interfaces;

public interface IResourceRegistry {
	void registerResource(String resourceName, Object resource);
}
