/*
 * Immutable pairing of a matcher over (Integer, item) pairs with the layout resource id to use;
 * isDefault marks a fallback that TemplateSelector tries only after the non-default entries.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Tuple;

public class TemplateSelectorSpecification
{
	public final Predicate<Tuple.Pair<Integer, Object>> matcher;
	public final int templateResourceId;
	public final boolean isDefault;
	
	public TemplateSelectorSpecification(final Predicate<Tuple.Pair<Integer, Object>> matcher, final int templateResourceId, final boolean isDefault)
	{
		this.matcher = matcher;
		this.templateResourceId = templateResourceId;
		this.isDefault = isDefault;
	}
}
