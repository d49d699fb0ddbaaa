/*
 * Evaluates one filter operation on a value and an operand: EQUAL, NOT_EQUAL, LESS and GREATER
 * read the sign of the held comparator's result, CONTAINS tests whether the value's text holds the
 * operand's text, and any other operation code yields false.
 */
package com.hp.ov.ui.swing;

import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.IOperator;

import java.util.Comparator;

/**
 * Evaluates the IOperator operations with a comparator; CONTAINS tests the text of the value.
 */
public class DefaultOperator implements IOperator
{
	private Comparator comparator;

	public DefaultOperator()
	{
		this(new DefaultComparator());
	}

	public DefaultOperator(Comparator comparator)
	{
		this.comparator = comparator;
	}

	public void setComparator(Comparator comparator)
	{
		this.comparator = comparator;
	}

	public boolean evaluate(Object value, int operation, Object operand)
	{
		switch (operation)
		{
		case EQUAL:
			return comparator.compare(value, operand) == 0;
		case NOT_EQUAL:
			return comparator.compare(value, operand) != 0;
		case LESS:
			return comparator.compare(value, operand) < 0;
		case GREATER:
			return comparator.compare(value, operand) > 0;
		case CONTAINS:
			// A null value or operand fails the test; otherwise, for example, "Gamma" contains
			// "am".
			return value != null && operand != null && value.toString().indexOf(operand.toString()) != -1;
		default:
			return false;
		}
	}
}
