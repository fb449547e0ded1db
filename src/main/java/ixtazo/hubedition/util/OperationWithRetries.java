package ixtazo.hubedition.util;

/**
 * Base class for operations that may fail but should be retried.
 */
public abstract class OperationWithRetries {
	
	//region Constants
	/**
	 * Default number of retries
	 */
	final static public int DEFAULT_NUMBER_RETRIES = 5;
	/**
	 * Default sleep time (milliseconds)
	 */
	final static public int DEFAULT_SLEEP_TIME = 1000;
	/**
	 * Default sleep increase factor
	 */
	final static public int DEFAULT_SLEEP_INCREASE = 2;
	/**
	 * Sleep time does not increase
	 */
	final static public int NO_SLEEP_INCREASE = 1;
	//endregion
	
	//region Fields
	/**
	 * Number of retries if operation fails
	 */
	private int numberOfRetries;
	/**
	 * Time to wait (milliseconds) before retry operation
	 */
	private int sleepTime;
	/**
	 * Factor applied to the sleep time after every retry.
	 */
	private int sleepIncrease;
	//endregion
	
	//region Constructors
	/**
	 * Default constructor (uses values defined in this class).
	 */
	public OperationWithRetries(){
		this(DEFAULT_NUMBER_RETRIES, DEFAULT_SLEEP_TIME, DEFAULT_SLEEP_INCREASE);
	}
	
	/**
	 * Constructor with number of retries.
	 * @param numberOfRetries Number of retries.
	 */
	public OperationWithRetries(int numberOfRetries){
		this(numberOfRetries, DEFAULT_SLEEP_TIME, DEFAULT_SLEEP_INCREASE);
	}
	
	/**
	 * Constructor with number of retries and sleep time between retries (default sleep increase factor is 2).
	 * @param numberOfRetries Number of retries.
	 * @param sleepTime Time in milliseconds between retries.
	 */
	public OperationWithRetries(int numberOfRetries, int sleepTime){
		this(numberOfRetries, sleepTime, DEFAULT_SLEEP_INCREASE);
	}
	
	/**
	 * Constructor with number of retries, sleep time between retries and sleep time increase factor after every retry.
	 * @param numberOfRetries Number of retries.
	 * @param sleepTime Time in milliseconds between retries.
	 * @param sleepIncrease Factor the sleep time is multiplied by after every retry.
	 */
	public OperationWithRetries(int numberOfRetries, int sleepTime, int sleepIncrease){
		this.numberOfRetries = numberOfRetries;
		this.sleepTime = sleepTime;
		this.sleepIncrease = sleepIncrease;
	}
	//endregion
	
	//region Properties
	/**
	 * @return The current number of retries.
	 */
	public int getNumberOfRetries() {
		return numberOfRetries;
	}

	/**
	 * @param numberOfRetries Number of retries.
	 */
	public void setNumberOfRetries(int numberOfRetries) {
		this.numberOfRetries = numberOfRetries;
	}

	/**
	 * @return The time to wait (milliseconds) before retry operation.
	 */
	public int getSleepTime() {
		return sleepTime;
	}

	/**
	 * Sleep time (milliseconds) between every retried attempt.
	 * @param sleepTime Time to wait (milliseconds) before retry operation.
	 */
	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	/**
	 * Factor the sleep time is multiplied by after every retry.
	 * @return The sleep time increase factor.
	 */
	public int getSleepIncrease() {
		return sleepIncrease;
	}

	/**
	 * @param sleepIncrease Factor the sleep time is multiplied by after every retry.
	 */
	public void setSleepIncrease(int sleepIncrease) {
		this.sleepIncrease = sleepIncrease;
	}
	//endregion
	
	/**
	 * Code for operation that is run. It must return true if operation was successful.
	 * @param nRetry Index of the current attempt.
	 * @return true if operation was successful.
	 */
	protected abstract boolean executeOperation(int nRetry);
	
	/**
	 * Execute operation
	 * @return True if operation was successful.
	 */
	public boolean execute(){
		
		int pos = 0;
		// A local copy grows, so the configured sleep time is unchanged for the next execute call.
		int sleepTime = this.sleepTime;
		// executeOperation runs at most numberOfRetries + 1 times and receives 0, 1, 2... as the
		// attempt index. With 0 retries it runs once, and a negative count also allows only one
		// run.
		while(executeOperation(pos) == false){
			// Checked after a failure but before sleeping, so no wait follows the last failed
			// attempt.
			if(pos++ >= this.numberOfRetries) return false;
			
			// A sleep time of 0 or less retries at once, without delay.
			if(sleepTime > 0){
				try {
					Thread.sleep(sleepTime);
					// With the defaults the waits are 1000, 2000, 4000, 8000 and 16000 ms, 31 s in
					// total over six attempts. A factor of 1 keeps the wait constant.
					sleepTime *= this.sleepIncrease;
				} catch (InterruptedException e) {
					// An interrupt during the wait ends the retries and reports failure.
					return false;
				}
			}
		}
		return true;
	}
}
