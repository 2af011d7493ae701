/*
 * Looks up a resource object by its name.
 */
package com.renrovo.diva.binding.interfaces;

public interface IResourceProvider {
	Object find(String resourceName);
}
