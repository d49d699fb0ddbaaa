package com.hp.ov.ui.util;

import java.util.Comparator;

/**
 * Evaluates an operation between a value and an operand.
 */
public interface IOperator
{
	public static final int EQUAL = 0;
	public static final int NOT_EQUAL = 1;
	public static final int LESS = 2;
	public static final int GREATER = 3;
	/** The text of the value contains the text of the operand. */
	public static final int CONTAINS = 4;

	/**
	 * Sets the comparator used to compare values with operands.
	 */
	public void setComparator(Comparator comparator);

	/**
	 * Evaluates <code>value operation operand</code>.
	 * @return true when the operation holds.
	 */
	public boolean evaluate(Object value, int operation, Object operand);
}
