package com.hp.ov.ui.util;

/**
 * A reference to a value that an {@link IResolver} can look up, such as a table column.
 */
public interface IReference
{
	/**
	 * Gets the name shown for the reference.
	 */
	public String getName();

	/**
	 * Gets the unique identifier of the reference.
	 */
	public String getIdentifier();

	/**
	 * Gets the object the reference points to.
	 */
	public Object getSource();

	/**
	 * Gets the operator that evaluates conditions on the referenced values.
	 */
	public IOperator getOperator();
}
