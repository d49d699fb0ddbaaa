package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import java.util.List;
import java.util.Vector;

/**
 * A table model in an OVTable model chain. Requests travel down the chain; IDs are rows of the
 * model at the bottom of the chain.
 */
public interface OVTableModelAdapter
{
	/**
	 * Sets the order of SortInfo and GroupInfo entries.
	 * @return true when the order was applied.
	 */
	public boolean setSortOrder(List orderList);

	/**
	 * Sets the filter, or null for none.
	 * @return true when the filter was applied.
	 */
	public boolean setFilter(Object filter);

	/**
	 * Sets the rules.
	 * @return true when the rules were applied.
	 */
	public boolean setRules(Object rules[]);

	/**
	 * Sets the resolver that filters read values through.
	 */
	public void setResolver(IResolver resolver);

	/**
	 * Converts a Vector of row numbers of this model to IDs.
	 */
	public Vector convertToIDs(Vector rows);

	/**
	 * Converts a Vector of IDs to the row numbers of this model that show them.
	 */
	public Vector convertFromIDs(Vector ids);

	/**
	 * Makes the row of the object with the given ID shown, e.g. by expanding its groups.
	 */
	public void expandToObject(Object id);
}
