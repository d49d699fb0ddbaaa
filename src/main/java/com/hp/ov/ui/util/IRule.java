package com.hp.ov.ui.util;

/**
 * Marks the rules that can be handed to a table model.
 */
public interface IRule
{
}
