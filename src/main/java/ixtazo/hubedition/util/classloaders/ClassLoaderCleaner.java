/*
 * Releases references that keep a class loader, and any loader whose parent chain reaches it,
 * reachable after it is unloaded; the class runs once as a Runnable. run calls doWork, which first
 * deregisters JDBC drivers from inside the target loader, then takes a snapshot of every live
 * thread. From that snapshot it picks the threads tied to the loader or to the owner thread group,
 * resets their context loaders and stops them, and finally clean purges JDK static caches and
 * timer queues. Private JDK state is read and written through the inner FieldUtils, which hands
 * writes to FieldChanger. Subclasses steer the process through protected hooks for skipping
 * threads or executors, choosing the replacement context loader and stopping threads.
 */
package ixtazo.hubedition.util.classloaders;

import java.beans.Introspector;
import java.beans.PropertyEditorManager;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.Security;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.ExceptionUtils;
import ixtazo.hubedition.util.OSStackTrace;
import ixtazo.hubedition.util.ServerLog;
import ixtazo.hubedition.util.StringUtils;

public abstract class ClassLoaderCleaner<TClassLoaderToClean extends ClassLoader> implements Runnable
{
	/**
	 * Every loader test compares against this value through classLoaderIsAChildOf, so the loader
	 * itself and all its descendants count as matches.
	 */
	protected TClassLoaderToClean classLoaderToClean;
	/**
	 * Root of a thread-group subtree whose threads are collected whatever their class loaders are;
	 * null turns this test off.
	 */
	private ThreadGroup ownerThreadGroup;

	/**
	 * Adds the thread and returns true when its context loader, its own class's loader or its
	 * Runnable target's loader is in the tree, or when its group or any ancestor group is
	 * ownerThreadGroup.
	 */
	private boolean collectThreads(final Collection<Thread> collectedThreads, final Thread thread)
	{
		boolean shouldKill = false;
			
		//If the class loader of the current context is part of the class loader we want to clean
		if (isTheClassLoaderToCleanOrAChild(thread.getContextClassLoader()) ||
		 	isTheClassLoaderToCleanOrAChild(thread.getClass().getClassLoader()) || 
			isThreadTargetInTheClassLoaderToClean(thread))
		{
			shouldKill = true;
		}
		else if (ownerThreadGroup != null) 
		{
			// Walks up from the thread's own group, so ownerThreadGroup itself and every subgroup
			// match; a thread whose group is null never matches here.
			ThreadGroup group = thread.getThreadGroup();
			// Check if the thread group is part of our thread group tree
			while (group != null) 
			{
				if (group == ownerThreadGroup)
				{
					shouldKill = true;
					break;
				}
				group = group.getParent();
			}
		}
			
		if (shouldKill) 
		{
			collectedThreads.add(thread);
			return true;
		}
		return false;
	}
		
	/**
	 * Null slots are skipped; the result keeps array order and becomes the set that killThreads
	 * and clean receive.
	 */
	private Collection<Thread> collectThreads(final Thread[] threads) {

		Collection<Thread> result = new ArrayList<Thread>();

		for (final Thread thread : threads)
		{
			if (thread != null)
				collectThreads(result, thread);
		}
		return result;
	}

	/**
	 * A null loader (the bootstrap loader) never matches, because the parent walk ends at null.
	 */
	protected boolean isTheClassLoaderToCleanOrAChild(final ClassLoader classLoader) {
			
		return classLoaderIsAChildOf(classLoader, classLoaderToClean);
	}
		
	/**
	 * Reads the private target field declared on java.lang.Thread and tests the loader of the
	 * object found there. TimerThreads and pool workers get special handling.
	 */
	private boolean isThreadTargetInTheClassLoaderToClean(final Thread thread)
	{
		//Just check if there is some field with its classloader inside the class loader we want to clean
		try {
			// The field is located by walking the thread's superclass chain up to
			// java.lang.Thread, so Thread subclasses are handled too.
			final Object targetObj = fieldUtils.getInstanceFieldValueFromClass(thread, "target", Thread.class);
			
			if (targetObj == null)
			{
				logDebug("[T_Target_CL] " + thread +" (" + thread.hashCode() + ") -> Null Target");
				return false;
			}
			
			// For a TimerThread the decision rests on its context loader rather than on the
			// target.
			if (thread.getClass().getName().equals("java.util.TimerThread"))
			{
				return isTheClassLoaderToCleanOrAChild(thread.getContextClassLoader());
			}
			
			// For a pool worker, a match on either the executor's class or its ThreadFactory's
			// class counts, e.g. a system-loader executor whose factory was defined in the cleaned
			// loader returns true; if the outer reference reads as null, the worker's own class is
			// tested below.
			if (targetObj.getClass().getName().equals("java.util.concurrent.ThreadPoolExecutor$Worker"))
			{
				//ThreadPoolExecutor.Worker has a reference to the external ThreadPoolExecutor.
				//So we change our "target" to be the ThreadPoolExecutor instance
				final ThreadPoolExecutor outerThis = fieldUtils.getInstanceFieldValue(targetObj, "this$0", ThreadPoolExecutor.class);
				
				if (outerThis != null)
				{
					if (isTheClassLoaderToCleanOrAChild(outerThis.getClass().getClassLoader()) ||
						isTheClassLoaderToCleanOrAChild(outerThis.getThreadFactory().getClass().getClassLoader()))
						return true;
					else
						return false;
				}
			}
			
			logDebug("[T_Target_CL] " + thread +" (" + thread.hashCode() + ") -> " + targetObj.getClass()+ " (" + targetObj.getClass().getClassLoader() + ')');
			return isTheClassLoaderToCleanOrAChild(targetObj.getClass().getClassLoader());
		} catch (final Exception e) {
			// Any reflective failure is logged and treated as no match.
			logThrowable(e, "Getting thread target");
		}
		return false;
	}
	
	/**
	 * The loaderRef Field is taken from the first key's class and reused for every key. A key
	 * whose weak reference has already been cleared yields a null loader, which never matches, so
	 * that entry stays.
	 */
	private void clearReferencesResourceBundles() {
		try {
			final Set<?> cacheList = fieldUtils.getStaticFieldValue(ResourceBundle.class, "cacheList", Map.class).keySet();
			Field loaderRefField = null;
			for (final Iterator<?> iter = cacheList.iterator(); iter.hasNext();) {
				final Object key = iter.next();
				if (loaderRefField == null) {
					loaderRefField = key.getClass().getDeclaredField("loaderRef");
				}
				final WeakReference<?> loaderRef = fieldUtils.getFieldValue(loaderRefField, key, WeakReference.class);
				final ClassLoader aLoader = (ClassLoader) loaderRef.get();
				if (isTheClassLoaderToCleanOrAChild(aLoader)) {
					iter.remove();
				}
			}
		} catch (final Exception e) {
			logThrowable(e, "cleaning ResourceBundle cache list");
		}
	}

	/**
	 * Keys of the map are classes; those defined in the loader tree are removed while the map's
	 * own monitor is held. A missing field or any other failure is only logged.
	 */
	private void clearReferencesThreadClass() {
		try {
			final Map<?,?> subclassAudits = fieldUtils.getStaticFieldValue(Thread.class, "subclassAudits", Map.class);

			if (subclassAudits != null) {
				synchronized (subclassAudits) {
					for (final Iterator<?> iter = subclassAudits.keySet().iterator(); iter.hasNext();) {
						final Class<?> c = ClassUtils.safeCast(iter.next(), Class.class);
						
						if (c != null) {
							if (isTheClassLoaderToCleanOrAChild(c.getClassLoader())) {
								iter.remove();
							}
						}
					}
				}
			}
		} catch (final Exception e) {
			logThrowable(e, "cleaning references in cache of class Thread.");
		}
	}

	/**
	 * Same pattern as the Thread audit cache, but it tests the map's values (the editor classes)
	 * instead of its keys.
	 */
	private void clearPropertyEditorManager()
	{
		try {
			final Map<?,?> registry = fieldUtils.getStaticFieldValue(PropertyEditorManager.class, "registry", Map.class);

			if (registry != null) {
				synchronized (registry) {
					for (final Iterator<?> iter = registry.values().iterator(); iter.hasNext();) {
						final Class<?> c = ClassUtils.safeCast(iter.next(), Class.class);

						if (c != null) {
							if (isTheClassLoaderToCleanOrAChild(c.getClassLoader())) {
								iter.remove();
							}
						}
					}
				}
			}
		} catch (final Exception e) {
			logThrowable(e, "cleaning references in registry of PropertyEditorManager.");
		}
	}

	private void clearSecurityProviders() {
		try {
			final Provider[] providers = Security.getProviders();
			for (int i = 0; i < providers.length; i++) {
				final Provider provider = providers[i];
				
				// The providers array is a copy, so removing a provider by name does not disturb
				// this loop.
				if (isTheClassLoaderToCleanOrAChild(provider.getClass().getClassLoader())) {
					Security.removeProvider(provider.getName());
				}
			}
		} catch (final Exception e) {
			logThrowable(e, "cleaning Security Providers.");
		}
	}
	
	/**
	 * Sets newTasksMayBeScheduled to false and clears the task queue while holding the queue's
	 * monitor, which is the lock the timer thread waits on. notify then wakes that thread so it
	 * sees the emptied queue.
	 */
	protected void clearReferencesStopTimerThread(final Thread thread) {
		try {
			final Field newTasksMayBeScheduledField = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
			
			final Object queue = fieldUtils.getInstanceFieldValue(thread, "queue");
			
			// clear is private, so it is found with getDeclaredMethod on the queue's exact class
			// and made accessible.
			final Method clearMethod = queue.getClass().getDeclaredMethod("clear");
			clearMethod.setAccessible(true);
			
			synchronized (queue) {
				fieldUtils.setField(newTasksMayBeScheduledField, thread, Boolean.FALSE);
				clearMethod.invoke(queue);
				queue.notify();
			}
		} catch (final Exception e) {
			logThrowable(e, "cleaning References for Stop TimerThread");
		} catch (final Throwable t) {
			ExceptionUtils.throwIfErrorOrRuntime(t);
		}
	}

	/**
	 * The calling thread (the cleaner itself) is never stopped, nor is any thread a subclass
	 * protects through avoidStopThread.
	 */
	private boolean skipKillThread(final Thread thread)
	{
		if (thread == null || thread == Thread.currentThread() || avoidStopThread(thread))
			return true;
		return false;
	}
	
	private void killThreads(final Collection<Thread> threadsToKill)
	{
		//kill all the threads
		for (final Thread thread : threadsToKill)
		{
			try
			{	
				if (skipKillThread(thread))
					continue;
				
				logDebug("[T_Killer] " + thread +'(' + thread.getClass().getName() + ')' + '[' + thread.hashCode() + ']');

				// A thread whose class and target are outside the tree but whose context loader is
				// inside it only borrowed the loader, e.g. a shared system thread that last ran
				// cleaned code. It keeps running, with its context loader set back to its own
				// class's loader.
				if (!isTheClassLoaderToCleanOrAChild(thread.getClass().getClassLoader()) && 
					isTheClassLoaderToCleanOrAChild(thread.getContextClassLoader()) && !isThreadTargetInTheClassLoaderToClean(thread))
				{

					//thread context class loader is on the classloader to clean!
					//this is a memory leak!
					logDebug("[T_Killer_External_Thread] " + thread.getContextClassLoader() + " -> " + thread.getClass().getClassLoader());
					thread.setContextClassLoader(thread.getClass().getClassLoader());
					continue;
				}
				
				// The reset happens before stopping, so a thread that is finally spared by
				// avoidStopExecutor no longer points at the loader through its context.
				cleanThreadContextClassLoader(thread);
				
				if (thread.isAlive())
					cleanThread(thread);
			
			} catch(final Exception e)
			{
				logThrowable(e, "killing threads.");
			}
		}
	}
	
	/**
	 * Hook: return true to leave a collected thread running; the default stops them all.
	 */
	protected boolean avoidStopThread(final Thread thread)
	{
		return false;
	}
	
	/**
	 * Hook: return true to keep an executor alive; cleanThread then returns without stopping the
	 * worker thread.
	 */
	protected boolean avoidStopExecutor(final ThreadPoolExecutor executor)
	{
		return false;
	}
	
	/**
	 * Steps run in order: drain a TimerThread's queue, then for a pool worker call shutdownNow on
	 * the whole executor, then stop the thread itself.
	 */
	protected void cleanThread(final Thread thread) throws Exception
	{
		if (thread.getClass().getName().equals("java.util.TimerThread"))
		{
			logDebug("[T_Killer_TimerThread]" + thread);
			
			//clear the tasks on the TimerThread
			clearReferencesStopTimerThread(thread);
		}

         //a ThreadPoolExecutor.Worker target may keep the executor (and its ThreadFactory) referencing the class loader
         final Runnable target = fieldUtils.getInstanceFieldValueFromClass(thread, "target", Thread.class, Runnable.class);
         if (target != null && target.getClass().getName().equals("java.util.concurrent.ThreadPoolExecutor$Worker"))
         {
                 logDebug("[T_Killer_ThreadPoolExecutor] " + thread);
                 //ThreadPoolExecutor.Worker has a reference to the external ThreadPoolExecutor.
                 final ThreadPoolExecutor outerThis = fieldUtils.getInstanceFieldValue(target, "this$0", ThreadPoolExecutor.class);

                 if (outerThis != null)
                 {
                	 if (avoidStopExecutor(outerThis))
                	 {
                		 logDebug("[T_Killer_AvoidExecutorStop] " + thread);
                		 return;
                	 }
                	 outerThis.shutdownNow();
                 }
         }
		logDebug("[T_Killer_Stopped] " + thread);
		// Still reached after shutdownNow, so a worker that has not exited by now is stopped
		// directly.
		stopThread(thread);
	}
	
	/**
	 * Hook for the replacement context loader. The default is the cleaner thread's own context
	 * loader; if that loader is itself in the tree, the reset leaves threads pointing into it.
	 */
	protected ClassLoader getClassLoaderToUseForCleanning()
	{
		return Thread.currentThread().getContextClassLoader();
	}

	
	
	/**
	 * The isAlive check skips threads that ended after they were collected; Thread.stop is
	 * deprecated and raises ThreadDeath in the target thread.
	 */
	protected void stopThread(final Thread thread)
	{
		logDebug("[T_Killer_Stop] " + thread);
		//Stop the thread
		if (thread.isAlive())
			thread.stop();
	}
	
	/**
	 * The context loader is replaced only when it lies in the tree; threads with unrelated context
	 * loaders are left as they are.
	 */
	protected final void cleanThreadContextClassLoader(final Thread thread)
	{
		//This is the class loader that is associated with the thread context
		//It may be the class loader being cleaned or maybe a child, anyway we need to put it back to a valid state!
		if (isTheClassLoaderToCleanOrAChild(thread.getContextClassLoader()))
		{
			//thread context class loader is on the classloader to clean!
			//We change the class loader to a new valid one!
			logDebug("[T_Killer_SetCL] " + thread.getContextClassLoader() + " -> " + getClassLoaderToUseForCleanning());
			thread.setContextClassLoader(getClassLoaderToUseForCleanning());
		}
	}

	
	
	/**
	 * Empties the whole static map, not only the entries from the tree; the field is static, so it
	 * is read with a null instance.
	 */
	private void clearSoftCache(Class<?> clazz, final String fieldName)
	{
		try
		{
			Field cacheField;
			//If the field is not declared in the class itself, look for it in the nested $Caches class
			try
			{
				cacheField = clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException nfe)
			{
				// For example, ObjectStreamClass with "localDescs" falls back to
				// ObjectStreamClass$Caches. clazz is reassigned here, so a later failure logs the
				// nested class name.
				clazz = Class.forName(clazz.getName() + "$Caches");
				cacheField = clazz.getDeclaredField(fieldName);
			}
			
			final Map<?,?> cache = fieldUtils.getFieldValue(cacheField, null, Map.class);
			if (cache != null)
			{
				synchronized (cache)
				{
					cache.clear();
				}
			}
			
			
		} catch (final Exception e)
		{
			logThrowable(e, "cleaning SoftCache field " + fieldName + " in class " + clazz);
		}
	}
	
	/**
	 * Scans every TimerThread in the snapshot, not only the collected ones, so a timer owned by a
	 * surviving thread loses only the tasks defined in the tree.
	 */
	private void cleanTimerThreadTasks(final Thread[] threads)
	{
		//clean the Timer.tasks that are stopped!
		for (final Thread thread : threads)
		{
			if (thread != null && thread.getClass().getName().equals("java.util.TimerThread"))
			{
				try
				{
					//get the queue Object (TimerThread.queue)
					final Field queueField = thread.getClass().getDeclaredField("queue");
					queueField.setAccessible(true);
					final Object queueObject = queueField.get(thread);
					//synchronize on this object
					synchronized (queueObject)
					{
						//now get the tasks field (class TaskQueue)
						Field queueArrayField = queueObject.getClass().getDeclaredField("queue");
						queueArrayField.setAccessible(true);
						//Get the array field 
						TimerTask[] tasks = (TimerTask[]) queueArrayField.get(queueObject);
                        // The task array is read once before any removal, and indexes are visited
                        // from the highest down.
                        boolean wasChanged = false;
                        for (int i = tasks.length - 1; i >= 0; i--) {
							TimerTask task = tasks[i];
							if (task != null)
							{
								if (isTheClassLoaderToCleanOrAChild(task.getClass().getClassLoader()))
								{
									//the task is from our classloader, so we must remove it
									Method clearTasksMethod = queueObject.getClass().getDeclaredMethod("quickRemove", int.class);
									// The private quickRemove is called while holding the queue
									// lock, the same lock the timer thread uses.
									clearTasksMethod.setAccessible(true);
									clearTasksMethod.invoke(queueObject, i);
									wasChanged = true;
								}
							}
                        }
						if (wasChanged)
						{
							//quickRemove leaves the heap unordered, so it is rebuilt before the timer thread reads it
							Method heapifyMethod = queueObject.getClass().getDeclaredMethod("heapify");
							heapifyMethod.setAccessible(true);
							heapifyMethod.invoke(queueObject);
							//if some tasks were removed we wake up the timer thread waiting on the queue
							queueObject.notifyAll();
						}
					}
				} catch (Exception e)
				{
					logThrowable(e, "cleaning Timer Thread Tasks");
				}
			}
		}
	}
	
	/**
	 * Drivers are deregistered before any thread is stopped. The thread snapshot is taken once and
	 * shared by killThreads and clean, so the timer scan also sees threads that were alive before
	 * the kill.
	 */
	@SuppressWarnings("deprecation")
	private void doWork()
	{
		logDebug("[UNLOADING] ClassLoader to clean: " + classLoaderToClean);
		
	    logDebug("Unregister loaded drivers");
		//unregister the drivers loaded by the class loader to clean, from inside that class loader
		Class<?> unregisterDriversInvokerClass;
		try
		{
			// The class is loaded through classLoaderToClean, so unregisterDrivers runs from
			// whichever loader defines it, and that defining loader is the one matched against
			// drivers.
			unregisterDriversInvokerClass = classLoaderToClean.loadClass(UnregisterDriversInvoker.class.getName());
			final Object unregisterDriversInvoker = unregisterDriversInvokerClass.newInstance();
			unregisterDriversInvokerClass.getMethod("unregisterDrivers").invoke(unregisterDriversInvoker);
		} catch (final Exception e)
		{
			logThrowable(e, "unregistering drivers.");
		}
		
		// Covers every thread reachable from the root thread group, not only the collected ones.
		final Thread[] threads = getAllThreads();
		
	    logDebug("Kill the threads of our class loader");

        final Collection<Thread> threadsToKill = collectThreads(threads);
		
		killThreads(threadsToKill);
		clean(threads, threadsToKill);
	}

	/**
	 * Writes two error entries: a summary with the step name, exception class and message, then
	 * the stack trace.
	 */
	protected void logThrowable(final Throwable t, final String function) {
		ServerLog.writeError(StringUtils.format("Generic Error {0} ({1}): {2}", function, t.getClass().getName(), t.getMessage()));
		ServerLog.writeError(OSStackTrace.stackTraceElementsToString(t.getStackTrace(), true));
	}
	
	protected void logDebug(final String message) {
			ServerLog.writeDebug(message);
	}
	
	protected final TClassLoaderToClean getClassLoaderToClean ()
	{
		return classLoaderToClean;
	}

	
	/**
	 * Hook through which every FieldUtils read passes. setAccessible changes the shared Field
	 * object, so it stays accessible for later callers.
	 */
	protected Object getFieldOfOtherClassLoader(final Field field, final Object staticOrInstance) throws Throwable
	{
		field.setAccessible(true);
		return field.get(staticOrInstance);
	}

	/**
	 * Inner, not static, so every read goes through the enclosing cleaner's
	 * getFieldOfOtherClassLoader hook.
	 */
	public class FieldUtils
	{
		//Generic function
		public <TField> TField getFieldValue(final Field field, final Object staticOrInstance, final Class<TField> type) throws Exception {
			TField result = null;
			try
			{
				// type.cast throws ClassCastException when the value is not of the requested type;
				// a null value comes back as null.
				result = type.cast(getFieldOfOtherClassLoader(field, staticOrInstance));
			} catch (final Throwable t)
			{
				ExceptionUtils.throwIfErrorOrRuntime(t);
				throw (Exception)t;
			}
			return result;
		}
		
		public <TField> TField getStaticFieldValue(final Class<?> clazz, final String staticFieldName, final Class<TField> type) throws Exception
		{
			return getFieldValue(clazz.getDeclaredField(staticFieldName), null, type);
		}
		
		public Object getStaticFieldValue(final Class<?> clazz, final String staticFieldName) throws Exception
		{
			return getStaticFieldValue(clazz, staticFieldName, Object.class);
		}
		
		public <TField> TField getInstanceFieldValue(final Object instance, final String fieldName, final Class<TField> type) throws Exception
		{
			return getInstanceFieldValueFromClass(instance, fieldName, instance.getClass(), type);
		}
		
		public Object getInstanceFieldValue(final Object instance, final String fieldName) throws Exception
		{
			return getInstanceFieldValue(instance, fieldName, Object.class);
		}
		
		/**
		 * The declaring class is matched by name, not identity, walking up from the instance's
		 * class, e.g. a MyThread extends Thread with fieldClass Thread.class stops at
		 * java.lang.Thread. With no class of that name in the chain it returns null, the same
		 * result as a null field.
		 */
		public <TField> TField getInstanceFieldValueFromClass(final Object instance, final String fieldName, final Class<?> fieldClass, final Class<TField> type) throws Exception
		{
			@SuppressWarnings("rawtypes")
			Class clazz = instance.getClass();
			String fieldClassName = fieldClass.getName();
			while (clazz != null)
			{
				if (clazz.getName().equals(fieldClassName))
					break;
				clazz = clazz.getSuperclass();
			}
			
			if (clazz != null)
			{
				return getFieldValue(clazz.getDeclaredField(fieldName), instance, type);
			}
			
			return null;
		}
		
		public Object getInstanceFieldValueFromClass(final Object instance, final String fieldName, final Class<?> type) throws Exception
		{
			return getInstanceFieldValueFromClass(instance, fieldName, type, Object.class);
		}
		
		/**
		 * Returns the field from the most derived class that declares it, so a subclass field
		 * shadows a superclass field of the same name; null when no class declares it.
		 */
		public <TField> TField getInstanceFieldRecursive(final Object instance, final String fieldName, final Class<TField> type) throws Exception
		{
			@SuppressWarnings("rawtypes")
			Class clazz = instance.getClass();
			while (clazz != null)
			{
				try
				{
					return getFieldValue(clazz.getDeclaredField(fieldName), instance, type);
				}
				catch (NoSuchFieldException e)
				{
					clazz = clazz.getSuperclass();
				}
			}
			return null;
		}

		public Object getInstanceFieldRecursive(final Object instance, final String fieldName) throws Exception
		{
			return getInstanceFieldRecursive(instance, fieldName, Object.class);
		}
		
		/**
		 * Writes go through FieldChanger so that static final fields can be set as well.
		 */
		public void setField(final Field field, final Object obj, final Object value) throws Exception
		{
			FieldChanger.setFieldToValue(field, obj, value);
		}
	}
	
	/**
	 * Built per cleaner instance because FieldUtils needs the enclosing instance.
	 */
	protected final FieldUtils fieldUtils = new FieldUtils();

	public ClassLoaderCleaner (final TClassLoaderToClean classLoaderToClean, final ThreadGroup ownerThreadGroup)
	{
		this.classLoaderToClean = classLoaderToClean;
		this.ownerThreadGroup = ownerThreadGroup;
	}
	
	/**
	 * True when the walk from child up its parents reaches classLoader, including child ==
	 * classLoader. For C with parent P, (C, P) is true and (P, C) is false; a null child or null
	 * target gives false.
	 */
	private static boolean  classLoaderIsAChildOf(final ClassLoader child, final ClassLoader classLoader) {
		ClassLoader test = child;
		while (test != null && test != classLoader) {
			test = test.getParent();
		}
		return test != null;
	}
		
	/**
	 * Climbs to the root group so that threads in every group are listed, and returns them without
	 * null slots.
	 */
	private static Thread[] getAllThreads() {
		Thread[] enumeratedThreads = null;
			
		// Get the current thread group
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		
		// Find the top thread group
		while (tg.getParent() != null) 
			tg = tg.getParent();
		int threadCountGuess = tg.activeCount() + 50;
		enumeratedThreads = new Thread[threadCountGuess];
		int threadCountActual = tg.enumerate(enumeratedThreads);
		// Make sure we don't miss any threads
		while (threadCountActual == threadCountGuess) {
			// An array filled exactly may have been too small: with 100 active threads the first
			// array holds 150, and if all 150 slots fill, the next try holds 300.
			threadCountGuess *= 2;
			enumeratedThreads = new Thread[threadCountGuess];
			threadCountActual = tg.enumerate(enumeratedThreads);
		}
		// Copy only the threads
		List<Thread> allThreads = new ArrayList<Thread>();
		for (final Thread threadToAdd : enumeratedThreads)
		{
			if (threadToAdd != null)
				allThreads.add(threadToAdd);
		}
		return allThreads.toArray(new Thread[0]);
	}
		
		
	/**
	 * Public, static and with an implicit no-arg constructor, so doWork can create it by
	 * reflection inside the cleaned loader.
	 */
	public static class UnregisterDriversInvoker implements IUnregisterDriversInvoker
	{
		
		/**
		 * Deregisters each listed driver whose class loader is in the tree. An SQLException on one
		 * driver is ignored so the rest are still processed.
		 */
		private void unregisterCurrentDrivers(final ClassLoader classLoaderToClean)
		{

			final Enumeration<Driver> loadedDrivers = DriverManager.getDrivers();
			
			while (loadedDrivers.hasMoreElements())
			{
				final Driver currentDriver = loadedDrivers.nextElement();
				
				// we must check if the driver class belongs to the class loader to clean
				if (classLoaderIsAChildOf(currentDriver.getClass().getClassLoader(), classLoaderToClean)) {
					try 
					{
						DriverManager.deregisterDriver(currentDriver);
					} catch (SQLException e) {
					}
				}
			}
		}

		@Override
		public void unregisterDrivers() {
			// The loader to match is the one that defined this class, which depends on how doWork
			// loaded it.
			final ClassLoader classLoaderToClean = this.getClass().getClassLoader();

			unregisterCurrentDrivers(classLoaderToClean);
			//A second pass unregisters drivers that may have been registered while going through the first one
			unregisterCurrentDrivers(classLoaderToClean);
		}
	}
	
	/**
	 * Lets a caller invoke the deregistration without depending on the concrete class.
	 */
	public interface IUnregisterDriversInvoker
	{
		void unregisterDrivers();
	}

	@Override
	public void run() 
	{
		final long  timerTaskStartTime = System.currentTimeMillis();
		
		logDebug("Timer 'ClassLoaderCleaner' started");
		
		try
		{
			int count = 0;
			
			while (true) 
			{
				//Retry while running out of memory, at most 5 times
				try
				{
					doWork();
					break;
				} catch (final OutOfMemoryError e)
				{
					// count++ < 5 allows five retries, so there are up to six attempts and the
					// sixth OutOfMemoryError is rethrown.
					if (count++ < 5)
					{
						Thread.yield();
						try
						{
							Thread.sleep(1000);
						} catch (final InterruptedException i)
						{
							// An interrupt during the wait ends run with no further attempts;
							// finally still logs the duration.
							return;
						}
					} else
						throw e;
				}
			}
		} catch (final OutOfMemoryError  oome)
		{
			logDebug("OutOfMemoryError running the class loader cleaner");
			throw oome;
		}
		catch (final Error t)
		{
			// Other Errors are logged and rethrown. RuntimeExceptions from doWork pass through
			// with only the duration logged.
			logThrowable(t, "ClassLoaderCleaner");
			throw t;
		}
		finally
		{
			final long duration = System.currentTimeMillis() - timerTaskStartTime;
			logDebug("Timer 'ClassLoaderCleaner' ended (duration:" + duration + "ms -> " + duration + " miliseconds)");
		}
	}
	
	/**
	 * Overridable cleanup stage that receives both the full thread snapshot and the collected set.
	 * Introspector.flushCaches clears every bean cache in the JVM, not only the entries for this
	 * loader.
	 */
	protected void clean(final Thread[] threads, final Collection<Thread> stoppedThreads)
	{
		logDebug("Clean the JDK fields that are known to cause problems");
		//remove introspector caches if the java.beans are being used
		Introspector.flushCaches();
		// Clear cache of ResourceBundle to avoid memory leak
		clearReferencesResourceBundles();
		clearReferencesThreadClass();
		clearPropertyEditorManager();
		clearSecurityProviders();
		// Clear the serialization caches
		clearSoftCache(ObjectInputStream.class, "subclassAudits");
		clearSoftCache(ObjectOutputStream.class, "subclassAudits");
		clearSoftCache(ObjectStreamClass.class, "localDescs");
		clearSoftCache(ObjectStreamClass.class, "reflectors");
		//Clean the tasks of the threads
		cleanTimerThreadTasks(threads);
	}
}
