/*
 * Parses a semicolon-separated list of template selector entries and hands each entry to the
 * injected item parser.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.common.IParser;

import java.util.ArrayList;
import java.util.List;

public class TemplateSelectorSpecificationListParser implements IParser<List<TemplateSelectorSpecification>>
{
	private IParser<TemplateSelectorSpecification> parser;
	
	public TemplateSelectorSpecificationListParser(IParser<TemplateSelectorSpecification> parser)
	{
		this.parser = parser;
	}
	
	@Override
	public List<TemplateSelectorSpecification> parse(String content)
	{
		// Splits only on a lone semicolon, and a doubled one stands for a literal semicolon:
		// "a;;b;c" splits into "a;;b" and "c", and the first becomes "a;b".
		String[] splits = content.split("(?<!;);(?!;)");
		List<TemplateSelectorSpecification> specs = new ArrayList<TemplateSelectorSpecification>();
		for (String split : splits)
		{
			TemplateSelectorSpecification spec = parser.parse(split.replace(";;", ";"));
			
			// One entry that fails to parse makes the whole result null, not a partial list.
			if (spec == null)
			{
				specs = null;
				break;
			}
			
			specs.add(spec);
		}
		
		return specs;
	}
}
