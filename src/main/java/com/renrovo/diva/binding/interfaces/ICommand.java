/*
 * An action that reports whether it may run for a parameter; empty always refuses and does nothing
 * when executed.
 */
package com.renrovo.diva.binding.interfaces;

public interface ICommand {
	boolean canExecute(Object parameter);
	void execute(Object parameter);
	
	ICommand empty = new ICommand() {
		@Override public boolean canExecute(Object parameter) { return false; }
		@Override public void execute(Object parameter) { }
	};
}
