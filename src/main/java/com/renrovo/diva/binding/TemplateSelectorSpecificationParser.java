/*
 * Turns one textual template selector entry into a TemplateSelectorSpecification by trying four
 * bracketed forms in turn: class-name match, property-value match, default fallback and index
 * equation. Each form ends in ":@layout/name", which is resolved to a resource id through the
 * Android Context. The class and value forms compile a regex and wrap it in a predicate over the
 * item. The equation form parses its condition with NaturalsEquationParser and tests the pair's
 * Integer against it. The result is null when no form applies.
 */
package com.renrovo.diva.binding;

import android.content.Context;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.diva.reflection.Reflector;
import com.renrovo.diva.regex.Matcher;
import com.renrovo.diva.regex.Pattern;
import com.renrovo.equations.Equation;
import com.renrovo.equations.Evaluator;
import com.renrovo.equations.natural.NaturalsEquationParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class TemplateSelectorSpecificationParser implements IParser<TemplateSelectorSpecification>
{
	private static final Pattern classPattern = Pattern.compile("\\s*\\[Class\\((?<classarg>[A-Za-z0-9._]*)\\)\\s*~\\s*(?<pattern>.*)\\]\\s*:\\s*@layout/(?<layout>[A-Za-z0-9_]+)\\s*");
	private static final Pattern valuePattern = Pattern.compile("\\s*\\[Value\\((?<valuearg>[A-Za-z0-9._]*)\\)\\s*~\\s*(?<pattern>.*)\\]\\s*:\\s*@layout/(?<layout>[A-Za-z0-9_]+)\\s*");
	private static final Pattern defaultPattern = Pattern.compile("\\s*\\[Default\\]\\s*:\\s*@layout/(?<layout>[A-Za-z0-9_]+)\\s*");
	/**
	 * Accepts any bracketed text, so it would also match the other three forms; it must be tried
	 * last.
	 */
	private static final Pattern indexPattern = Pattern.compile("\\s*\\[(?<equation>.*)\\]\\s*:\\s*@layout/(?<layout>[A-Za-z0-9_]+)\\s*");
	/**
	 * Shared matcher for default entries; TemplateSelector picks defaults by their flag and does
	 * not call it.
	 */
	private static Predicate<Tuple.Pair<Integer, Object>> alwaysTrue = new Predicate<Tuple.Pair<Integer, Object>> ()
	{
		@Override
		public Boolean invoke(Tuple.Pair<Integer, Object> obj)
		{
			return true;
		}
	};
	
	private ILogger logger = NullLogger.instance;
	private Context context;
	
	public TemplateSelectorSpecificationParser(Context context, ILogger logger)
	{
		this.context = context;
		// The NullLogger starting value is replaced by a child of the given logger, which
		// therefore must be non-null.
		this.logger = logger.getLogger(this);
	}
	
	@Override
	public TemplateSelectorSpecification parse(String content)
	{
		TemplateSelectorSpecification result = null;
		
		if ((result = tryHandleClass(content)) != null)
			return result;

		// Class entries return before this line, so only the other forms are logged.
		logger.info("parsing specification: " + content);
		
		if ((result = tryHandleValue(content)) != null)
			return result;
		
		if ((result = tryHandleDefault(content)) != null)
			return result;

		// The equation form comes after Default so that "[Default]" is never handed to the
		// equation parser.
		if ((result = tryHandleEquation(content)) != null)
			return result;
		
		logger.error("failed parsing template selector");
		return null;
	}
	
	private TemplateSelectorSpecification tryHandleClass(String content)
	{
		TemplateSelectorSpecification specification = null;
		
		Matcher m = classPattern.matcher(content);
		if (m.matches())
		{
			// getIdentifier returns 0 when no layout of that name exists, and that 0 is kept as
			// the id.
			int layout = layoutFromString(m.group("layout"));
			Pattern pattern = patternInstanceFromString(m.group("pattern"));
			// An invalid regex leaves the result null, so parse moves on, and the later equation
			// form can still match this text.
			if (pattern != null)
			{
				Predicate<Tuple.Pair<Integer, Object>> predicate = TemplateSelectorSpecificationParser.classCheckPredicate(m.group("classarg"), pattern);
				specification = new TemplateSelectorSpecification(predicate, layout, false);
			}
		}
		
		return specification;
	}
	
	private TemplateSelectorSpecification tryHandleValue(String content)
	{
		TemplateSelectorSpecification specification = null;
		
		Matcher m = valuePattern.matcher(content);
		if (m.matches())
		{
			int layout = layoutFromString(m.group("layout"));
			Pattern pattern = patternInstanceFromString(m.group("pattern"));
			if (pattern != null)
			{
				Predicate<Tuple.Pair<Integer, Object>> predicate = TemplateSelectorSpecificationParser.valueCheckPredicate(m.group("valuearg"), pattern);
				specification = new TemplateSelectorSpecification(predicate, layout, false);
			}
		}
		
		return specification;
	}
	
	private TemplateSelectorSpecification tryHandleDefault(String content)
	{
		TemplateSelectorSpecification specification = null;
		
		Matcher m = defaultPattern.matcher(content);
		if (m.matches())
		{
			int layout = layoutFromString(m.group("layout"));
			// Default entries carry alwaysTrue and are set apart from the others only by their
			// isDefault flag.
			specification = new TemplateSelectorSpecification(alwaysTrue, layout, true);
		}
		
		return specification;
	}
	
	private TemplateSelectorSpecification tryHandleEquation(String content)
	{
		TemplateSelectorSpecification specification = null;

		Matcher m = indexPattern.matcher(content);
		if (m.matches())
		{
			int layout = layoutFromString(m.group("layout"));
			Equation<Integer> equation = equationFromString(m.group("equation"));
			// A null equation leaves this form unmatched, so parse logs the failure and returns
			// null.
			if (equation != null)
			{
				Predicate<Tuple.Pair<Integer, Object>> predicate = TemplateSelectorSpecificationParser.equationCheckPredicate(equation);
				specification = new TemplateSelectorSpecification(predicate, layout, false);
			}
		}
		
		return specification;
	}
	
	private Pattern patternInstanceFromString(String pat)
	{
		Pattern pattern = null;
		
		try
		{
			pattern = Pattern.compile(pat);
		}
		catch (PatternSyntaxException e)
		{
			logger.error("invalid specification pattern");
		}
		
		return pattern;
	}
	
	private int layoutFromString(String layout)
	{
		return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
	}
	
	private Equation<Integer> equationFromString(String string)
	{
		NaturalsEquationParser parser = new NaturalsEquationParser(logger);
		return parser.parse(string);
	}
	
	private static Predicate<Tuple.Pair<Integer, Object>> classCheckPredicate(final String path, final Pattern pattern)
	{
		return new Predicate<Tuple.Pair<Integer, Object>>()
		{
			// Split once, when the predicate is built; an empty path gives one empty piece, which
			// selects the else branch that tests the item's own class.
			private String[] splits = path.split("\\.");
			
			@Override
			public Boolean invoke(Tuple.Pair<Integer, Object> obj)
			{
				if (obj == null)
				{
					return false;
				}
				
				if (splits.length >= 1 && !splits[0].equals(""))
				{
					Object val = obj.getSecondValue();
					if (val == null)
					{
						return false;
					}
					// Walks the chain one property at a time and reads the runtime class again at
					// each step, e.g. "Owner.Address" reads the item's Owner, then that object's
					// Address; an unreadable property or a null value yields false.
					for (String split : splits)
					{
						Class<?> type = val.getClass();
						Reflector.PropertyInfo propertyInfo = Reflector.getProperty(type, split);
						if (!propertyInfo.canRead)
						{
							return false;
						}
						val = propertyInfo.getValue(val);
						if (val == null)
						{
							return false;
						}
					}
					// matches needs the whole fully qualified name to fit, so the pattern "Person"
					// fails for a.b.Person while ".*Person" succeeds.
					return pattern.matcher(val.getClass().getName()).matches();
				}
				else
				{
					return obj != null && obj.getSecondValue() != null ? pattern.matcher(obj.getSecondValue().getClass().getName()).matches() : false;
				}
			}
		};
	}

	private static Predicate<Tuple.Pair<Integer, Object>> valueCheckPredicate(final String path, final Pattern pattern)
	{
		return new Predicate<Tuple.Pair<Integer, Object>>()
		{
			@Override
			public Boolean invoke(Tuple.Pair<Integer, Object> obj)
			{
				if (obj == null)
				{
					return false;
				}
				
				// Reflector.getValue resolves the path on the item, and the value's toString must
				// match the regex in full.
				Object val = Reflector.getValue(obj.getSecondValue(), path);
				
				if (val == null)
				{
					return false;
				}
				
				return pattern.matcher(val.toString()).matches();
			}
		};
	}
	
	private static Predicate<Tuple.Pair<Integer, Object>> equationCheckPredicate(final Equation<Integer> equation)
	{
		return new Predicate<Tuple.Pair<Integer, Object>>()
		{
			@Override
			public Boolean invoke(Tuple.Pair<Integer, Object> obj)
			{
				// The pair's Integer is bound to the variable Index, so position 3 evaluates the
				// equation with {Index=3}; a null pair or a null Integer never matches.
				return obj != null && obj.getFirstValue() != null && Evaluator.isEquationSatisfied(var(obj.getFirstValue()), equation);
			}
		
			private Map<String, Integer> var(Integer val)
			{
				Map<String, Integer> result = new HashMap<String, Integer>();
				result.put("Index", val);
				return result;
			}
		};
	}
}
