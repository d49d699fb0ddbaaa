package com.hp.ov.ui.util;

/**
 * A condition on a referenced value: <code>reference operation operand</code>.
 */
public class Condition
{
	private IReference reference;
	private int operation;
	private Object operand;

	/**
	 * @param reference the value to test
	 * @param operation one of the IOperator operations, e.g. IOperator.EQUAL
	 * @param operand the value to test against
	 */
	public Condition(IReference reference, int operation, Object operand)
	{
		this.reference = reference;
		this.operation = operation;
		this.operand = operand;
	}

	public IReference getReference() { return reference; }

	/**
	 * Evaluates the condition on the value that the resolver gives for the reference, with the
	 * reference's operator.
	 */
	public boolean evaluate(IResolver resolver)
	{
		return reference.getOperator().evaluate(resolver.get(reference), operation, operand);
	}

	/**
	 * Equal when reference, operation and operand are equal.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof Condition))
			return false;
		Condition c = (Condition)object;
		return operation == c.operation && equal(reference, c.reference) && equal(operand, c.operand);
	}

	public int hashCode()
	{
		return operation + (operand == null ? 0 : operand.hashCode());
	}

	private static boolean equal(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
