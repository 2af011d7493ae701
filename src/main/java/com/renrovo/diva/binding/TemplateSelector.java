/*
 * Maps an (Integer, item) pair to a layout resource id by testing the pair against an ordered list
 * of specifications.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.Tuple;

import java.util.List;

public class TemplateSelector implements Func<Tuple.Pair<Integer, Object>, Integer>
{	
	private List<TemplateSelectorSpecification> specs;
	
	public TemplateSelector(List<TemplateSelectorSpecification> specs)
	{
		this.specs = specs;
	}

	@Override
	public Integer invoke(Tuple.Pair<Integer, Object> obj)
	{		
		if (specs != null)
		{
			for (TemplateSelectorSpecification spec : specs)
			{
				if (!spec.isDefault && spec.matcher.invoke(obj))
					return spec.templateResourceId;
			}
			
			// Default entries are consulted only after every non-default matcher has failed,
			// whatever their position in the list; with no default, or a null list, the result is
			// 0.
			for (TemplateSelectorSpecification spec : specs)
			{
				if (spec.isDefault)
					return spec.templateResourceId;
			}
		}
		
		return 0;
	}
}
