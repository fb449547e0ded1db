package ixtazo.hubedition.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
	
	private static final ThreadPool instance = new ThreadPool();
	private final ExecutorService executorService;

	private ThreadPool() {
		// A cached pool starts threads on demand and reuses idle ones, with no upper bound on
		// thread count.
		this.executorService = Executors.newCachedThreadPool(new ThreadPoolThreadFactory());
	}
	
	/**
	 * Queues user work item for execution in the thread pool.
	 * 
	 * @param callBack call back function.
	 * @return true.
	 */
	public static boolean queueUserWorkItem(final WaitCallback_Lambda callBack) {
		return queueUserWorkItem(callBack, null);
	}
	
	/**
	 * Queues user work item for execution in the thread pool.
	 * 
	 * @param callBack call back function to be executed. 
	 * @param state State object required by the callBack method (may be null).
	 * @return true.
	 */
	public static boolean queueUserWorkItem(final WaitCallback_Lambda callBack, final Object state) {
		
		// Run without a Future, so an exception thrown by the callback reaches the pool thread's
		// uncaught exception handler.
		instance.executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				callBack.execute(state);
			}
		});
		
		return true;
	}
	
	private static class ThreadPoolThreadFactory implements ThreadFactory {
		
		@Override
		public Thread newThread(Runnable r) {
			Thread ts = new Thread(r);
			ts.setName("ThreadPool job");
			// Daemon threads do not keep the JVM alive, so pending work can be cut off at exit.
			ts.setDaemon(true);
			return ts;
		}
		
	}
}
