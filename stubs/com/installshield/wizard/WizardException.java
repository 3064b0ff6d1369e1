/*
 * Stand-in for the exception class of the installer framework that hosts WASUtil; that framework
 * is served by no registry. Only the constructors that WASUtil calls are here.
 */
package com.installshield.wizard;

public class WizardException extends Exception
{
	public WizardException(int code, String message)
	{
		super(message);
	}

	public WizardException(int code, String message, Throwable cause)
	{
		super(message, cause);
	}
}
