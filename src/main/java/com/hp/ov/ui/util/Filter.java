package com.hp.ov.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of conditions that all must hold.
 */
public class Filter extends ArrayList
{
	public Filter()
	{
	}

	/**
	 * Adds a condition; null adds nothing.
	 */
	public void addCondition(Condition condition)
	{
		if (condition != null)
			add(condition);
	}

	/**
	 * Gets the references of the conditions, each reference object once.
	 */
	public List getReferences()
	{
		List references = new ArrayList();
		for (int i = 0; i < size(); i++)
		{
			IReference ref = ((Condition)get(i)).getReference();
			boolean found = false;
			for (int j = 0; j < references.size(); j++)
				found = found || references.get(j) == ref;
			if (!found)
				references.add(ref);
		}
		return references;
	}

	/**
	 * Returns true when every condition holds for the values that the resolver gives.
	 */
	public boolean evaluate(IResolver resolver)
	{
		for (int i = 0; i < size(); i++)
		{
			if (!((Condition)get(i)).evaluate(resolver))
				return false;
		}
		return true;
	}
}
