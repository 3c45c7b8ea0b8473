package be.mc.woutwoot.NoobResponse.triggers;

/**
 * Checked, so callers of Match and Execute must handle bad regex phrases and HEAL parameters.
 */
public class InvalidTriggerException extends Exception 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * This exception is thrown when there is an error while trying to match a trigger
	 */
	public InvalidTriggerException()
	{
		super();
	}
	
	/**
	 * This exception is thrown when there is an error while trying to match a trigger
	 * @param message A description of the exception
	 */
	public InvalidTriggerException(String message)
	{
		super(message);
	}
}
